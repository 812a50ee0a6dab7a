/*
 * Keeps one reusable composable lambda that shows PaymentInProgress, stored as a reassignable
 * property.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen

import androidx.compose.runtime.Composable

internal object ComposableSingletonsSberPaymentScreen {

    internal var paymentInProgressContent: @Composable () -> Unit = {
        PaymentInProgress()
    }
}

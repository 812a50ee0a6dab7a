/*
 * Builds the offline payment result screen the same way as PaymentSuccessScreen: it differs only
 * in its title resource and shares the order-number subtitle and message resources.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.valdazo.ticktime.R

@Composable
fun OfflinePaymentSuccessScreen(orderId: Long?, navigateToProfile: () -> Unit, navigateToMenu: () -> Unit) {
    val title = stringResource(R.string.payment_offline_success_title)
    // A null orderId is formatted as -1 instead of leaving the placeholder unfilled.
    val subTitle = stringResource(R.string.payment_title_order_number, orderId ?: -1L)
    val message = stringResource(R.string.payment_success_text)
    PaymentResultContent(
        title,
        subTitle,
        message,
        navigateToProfile = navigateToProfile,
        navigateToMenu = navigateToMenu
    )
}

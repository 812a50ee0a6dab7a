/*
 * Shows the payment error result by passing the error title and text, an order-number subtitle and
 * the caller's two navigation callbacks to PaymentResultContent.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import ru.valdazo.ticktime.R

@Composable
fun PaymentErrorScreen(
    orderId: Long?,
    navigateToProfile: () -> Unit,
    navigateToMenu: () -> Unit
) {
    // A null orderId is formatted as -1 in the subtitle, so the order line is still filled in.
    PaymentResultContent(
        title = stringResource(R.string.payment_error_title),
        subTitle = stringResource(R.string.payment_title_order_number, orderId ?: -1L),
        text = stringResource(R.string.payment_error_text),
        navigateToProfile = navigateToProfile,
        navigateToMenu = navigateToMenu
    )
}

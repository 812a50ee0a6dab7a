/*
 * Builds the payment result screen by resolving a title, an order-number subtitle and a success
 * message from string resources, then passes them with both navigation callbacks to
 * PaymentResultContent.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.valdazo.ticktime.R

@Composable
fun PaymentSuccessScreen(orderId: Long?, navigateToProfile: () -> Unit, navigateToMenu: () -> Unit) {
    val title = stringResource(R.string.payment_success_title)
    // A null orderId is still formatted into the subtitle, as -1.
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

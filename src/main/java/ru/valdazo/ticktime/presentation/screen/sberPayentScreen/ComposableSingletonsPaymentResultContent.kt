/*
 * Holds two reusable composable lambdas as reassignable properties of one object. The first is a
 * centered, bold white label for a row slot. The second renders PaymentResultContent with fixed
 * error strings, order number 1122 and navigation callbacks that do nothing.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorWhite

internal object ComposableSingletonsPaymentResultContent {

    /**
     * Drawn inside a RowScope, such as a button's content. fillMaxWidth together with
     * TextAlign.Center centers the text across the whole row, and the 13.sp line height keeps
     * wrapped lines of the 11.sp text tight.
     */
    internal var profileButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.payment_button_profile_text),
            modifier = Modifier.fillMaxWidth(),
            color = colorWhite,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            lineHeight = 13.sp
        )
    }

    // Error result with a sample order number and no-op navigation
    internal var paymentErrorPreview: @Composable () -> Unit = {
        PaymentResultContent(
            title = stringResource(R.string.payment_error_title),
            subTitle = stringResource(R.string.payment_title_order_number, 1122),
            text = stringResource(R.string.payment_error_text),
            navigateToProfile = {},
            navigateToMenu = {}
        )
    }
}

/*
 * Draws the bold white label for the order list's payment button, using text from a string
 * resource.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorWhite

@Composable
fun RowScope.PaymentButtonLabel() {
    // The 11sp size, 13sp line height and zero letter spacing match RemoveProfileButtonLabel.
    Text(
        text = stringResource(id = R.string.profile_order_list_payment_button),
        color = colorWhite,
        fontWeight = FontWeight.Bold,
        fontSize = 11.sp,
        letterSpacing = 0.sp,
        lineHeight = 13.sp
    )
}

/*
 * Draws the bold white label for the remove-profile button. As a RowScope extension, it can be
 * called only inside a Row-scoped lambda, such as a button's content.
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
fun RowScope.RemoveProfileButtonLabel() {
    // The style values are the same as in PaymentButtonLabel, so both labels look alike.
    Text(
        text = stringResource(id = R.string.user_information_button_remove_profile),
        color = colorWhite,
        fontWeight = FontWeight.Bold,
        fontSize = 11.sp,
        letterSpacing = 0.sp,
        lineHeight = 13.sp
    )
}

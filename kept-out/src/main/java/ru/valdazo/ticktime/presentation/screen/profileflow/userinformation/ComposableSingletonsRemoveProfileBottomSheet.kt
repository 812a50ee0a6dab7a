/*
 * Keeps one shared composable lambda that renders the remove-profile label as bold white 11sp text
 * with 13sp line height and zero letter spacing, for use as RowScope content such as a button's
 * body.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.R

object `ComposableSingletons$RemoveProfileBottomSheetKt` {

    /**
     * The text is looked up with stringResource each time it is composed, so it follows the active
     * locale.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.user_information_button_remove_profile),
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 13.sp,
        )
    }
}

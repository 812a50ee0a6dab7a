/*
 * Holds two shared composable lambdas, each drawing one bold 11sp label with 13sp line height and
 * zero letter spacing inside a RowScope, so a caller such as a button's row content can pass the
 * same instance on every recomposition.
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
import ru.valdazo.ticktime.presentation.theme.colorWhite

object `ComposableSingletons$RemoveProfileApproveBottomSheetKt` {

    /**
     * Shows the reject-profile string in the theme's colorWhite rather than Color.White, so a
     * change to that theme value alters this label but not lambda_2.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(

            text = stringResource(R.string.user_information_button_reject_profile),
            color = colorWhite,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 13.sp,
        )
    }

    /**
     * Same styling as lambda_1, with the accept-remove text.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.user_information_button_accept_remove_profile),
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 13.sp,
        )
    }
}

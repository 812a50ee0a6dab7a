/*
 * Provides two shared composable lambdas: a cancel label styled like the other bottom-sheet button
 * texts, and a call to UserInformationEditBottomSheetBody with constant arguments and empty
 * callbacks.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlinx.datetime.Instant
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorWhite

object `ComposableSingletons$UserInformationEditBottomSheetKt` {

    /**
     * Uses the theme's colorWhite; the RowScope receiver lets it sit directly in a row such as a
     * button's content.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel_button_title),
            color = colorWhite,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 13.sp,
        )
    }

    /**
     * Passes all arguments by position, so reordering the body's parameters would silently remap
     * values of matching types; its six empty lambdas mean any callback the body fires does
     * nothing.
     */
    internal val lambda_2: @Composable () -> Unit = {
        UserInformationEditBottomSheetBody(
            "",
            "",
            Instant.DISTANT_PAST,
            "22-22-22",
            true,
            false,
            true,
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}

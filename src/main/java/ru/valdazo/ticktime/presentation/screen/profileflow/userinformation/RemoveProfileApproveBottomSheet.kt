/*
 * Draws a confirmation panel for removing the user profile, with a small rounded bar at the top, a
 * title, an explanatory text and a row of two buttons. The composable keeps no state of its own.
 * The caller supplies onHide to close the panel and the view model that performs the removal.
 * Cancel only calls onHide, while confirm calls onHide and then viewModel.removeProfile(). The
 * button labels come from the two top-level composable lambdas, passed as TextButton content.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.ColorBrightGray
import ru.valdazo.ticktime.presentation.theme.ColorCadetBlue
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.ColorJasper
import ru.valdazo.ticktime.presentation.theme.TickTimeRegular

// Label of the button that closes the sheet without removing the profile
private val cancelButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.user_information_button_cancel))
}

// Label of the button that confirms the profile removal
private val confirmButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.user_information_button_remove))
}

/**
 * The view model is used only for the removeProfile call on confirm, and all visible text comes
 * from string resources.
 */
@Composable
fun RemoveProfileApproveBottomSheet(viewModel: UserInformationViewModel, onHide: () -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        // A 100 by 5 dp bar whose 100 dp corner radius exceeds half its height, so both ends are
        // drawn as full semicircles.
        Spacer(
            Modifier
                .size(width = 100.dp, height = 5.dp)
                .background(ColorBrightGray, shape = RoundedCornerShape(100.dp))
                .align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(30.dp))
        Text(
            text = stringResource(R.string.user_information_title_remove_profile),
            color = ColorDavysGrey,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = TickTimeRegular,
            letterSpacing = 0.sp,
            lineHeight = 29.sp
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The body text is centred because, unlike the one-line title, it can wrap, using 10 sp
        // glyphs on a 15 sp line height.
        Text(
            text = stringResource(R.string.user_information_text_second_remove_profile),
            color = ColorDavysGrey,
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            lineHeight = 15.sp
        )
        Spacer(modifier = Modifier.height(30.dp))
        // The 10 dp spacing separates the buttons, and weight(1f) on each makes them split the
        // remaining width equally.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            TextButton(
                onClick = onHide,
                modifier = Modifier
                    .height(50.dp)
                    .weight(1f)
                    .background(ColorCadetBlue, shape = RoundedCornerShape(15.dp)),
                content = cancelButtonContent
            )
            // onHide runs before removeProfile, so closing the panel is requested before the
            // removal starts.
            TextButton(
                onClick = {
                    onHide()
                    viewModel.removeProfile()
                },
                modifier = Modifier
                    .height(50.dp)
                    .weight(1f)
                    .background(ColorJasper, shape = RoundedCornerShape(15.dp)),
                content = confirmButtonContent
            )
        }
        // This bottom gap matches the 30 dp above the buttons, keeping them clear of the panel's
        // lower edge.
        Spacer(modifier = Modifier.height(30.dp))
    }
}

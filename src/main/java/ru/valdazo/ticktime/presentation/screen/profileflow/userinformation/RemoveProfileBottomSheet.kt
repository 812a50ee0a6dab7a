/*
 * Lays out the profile-removal confirmation sheet as one centred column: a grab-handle bar, a
 * title, an explanatory text and a full-width red confirm button, with fixed spacers between them.
 * The only behaviour is handing the caller's callback straight to the button, so any removal or
 * sheet dismissal is left to the caller. The preview passes an empty callback so the layout
 * renders with no side effect.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorBrightGray
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular

/**
 * Confirmation sheet for deleting the profile; the red button calls onRemoveProfileClick directly,
 * with no further prompt here.
 */
@Composable
fun RemoveProfileBottomSheet(onRemoveProfileClick: () -> Unit) {

    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Leaves an 8dp gap above the handle bar so it does not touch the sheet's top edge.
        Spacer(modifier = Modifier.height(8.dp))
        // A Spacer with a fixed 100×5dp size and a background draws the grab handle. The 100dp
        // corner radius is far larger than half the 5dp height, so both ends come out fully
        // rounded.
        Spacer(
            modifier = Modifier
                .size(width = 100.dp, height = 5.dp)
                .background(colorBrightGray, shape = RoundedCornerShape(100.dp))
                .align(Alignment.CenterHorizontally)
        )
        Spacer(modifier = Modifier.height(36.dp))
        // The title uses the theme's tickTimeRegular family at an explicit weight of 600. It sets
        // no textAlign, so it relies on the column's horizontal centring.
        Text(
            modifier = Modifier,
            text = stringResource(id = R.string.user_information_title_remove_profile),
            color = colorDavysGrey,
            fontSize = 24.sp,
            fontWeight = FontWeight(600),
            fontFamily = tickTimeRegular,
            letterSpacing = 0.sp,
            lineHeight = 29.sp
        )
        Spacer(modifier = Modifier.height(18.dp))
        // The body text sets textAlign Center so that wrapped lines stay centred under the title.
        // It sets no fontFamily, so it uses the default family rather than the title's.
        Text(
            modifier = Modifier,
            text = stringResource(id = R.string.user_information_text_remove_profile),
            color = colorDavysGrey,
            fontSize = 10.sp,
            fontWeight = FontWeight(400),
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            lineHeight = 15.sp
        )
        Spacer(modifier = Modifier.height(30.dp))
        // The red rounded fill is a background modifier on the TextButton, wrapping the full-width
        // 50dp-high area that it lays out. The whole tappable strip shows as the red pill.
        TextButton(
            modifier = Modifier
                .background(
                    colorJasper,
                    shape = RoundedCornerShape(15.dp)
                )
                .fillMaxWidth()
                .height(50.dp),
            onClick = onRemoveProfileClick,
            content = {
                Text(
                    text = stringResource(id = R.string.user_information_button_yes_remove),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    color = Color.White
                )
            },
        )
        // The bottom 36dp gap matches the gap above the title and leaves room below the button.
        Spacer(modifier = Modifier.height(36.dp))
    }

}

/**
 * The preview uses a no-op callback, so tapping the button in the preview changes nothing.
 */
@Preview
@Composable
private fun RemoveProfileBottomSheetPreview() {
    RemoveProfileBottomSheet(
        onRemoveProfileClick = {
        }
    )
}

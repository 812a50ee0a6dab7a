/*
 * Draws a payment result screen: three centered texts fill the space above two full-width buttons
 * that sit at the bottom. The caller passes in the texts and two navigation callbacks, and can
 * swap the second button's label through a string resource id. No state is kept, so the output
 * depends only on the arguments. A preview renders it inside the app theme with sample texts.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.TickTimeTheme
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular

/**
 * Each button calls its callback straight from onClick, so navigation is left to the caller.
 */
@Composable
fun PaymentResultContent(
    title: String,
    subTitle: String,
    text: String,
    @StringRes toMenuButtonTextId: Int = R.string.payment_button_menu_text,
    navigateToProfile: () -> Unit,
    navigateToMenu: () -> Unit
) {
    // The padding is applied before the inner column fills its space, so both the texts and the
    // buttons stay 16dp from the sides and 20dp from the top and bottom.
    Box(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(Modifier.fillMaxSize()) {
            // weight(1f) gives this column all the height left after the button column is
            // measured, so the buttons are pushed down and the texts are centered in the rest. For
            // example, with 600dp of content height and buttons taking 44 + 10 + 44 = 98dp, the
            // texts are centered within 502dp.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Center
            ) {
                Text(
                    text = title,
                    Modifier.fillMaxWidth(),
                    color = colorDavysGrey,
                    fontSize = 36.sp, fontFamily = tickTimeRegular, letterSpacing = 0.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 43.sp,
                )
                // The same 16dp spacer sits between title and subtitle and between subtitle and
                // body, so the gaps stay even.
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = subTitle,
                    Modifier.fillMaxWidth(),
                    color = colorDavysGrey,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.sp,
                    lineHeight = 14.sp,
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = text,
                    Modifier.fillMaxWidth(),
                    color = colorDavysGrey,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.sp,
                    lineHeight = 14.sp,
                )
            }
            // spacedBy(10.dp) puts 10dp only between the two buttons, with no extra gap above or
            // below them.
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The colored rounded fill comes from the background modifier, which is applied
                // after height(44.dp), so the 15dp-corner shape covers the full 44dp button
                // height.
                TextButton(
                    onClick = navigateToProfile,
                    Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(colorJasper, RoundedCornerShape(15.dp))
                ) {
                    Text(
                        text = stringResource(R.string.payment_button_profile_text),
                        Modifier.fillMaxWidth(),
                        color = colorWhite,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        letterSpacing = 0.sp,
                        lineHeight = 13.sp,
                    )
                }
                TextButton(
                    onClick = navigateToMenu,
                    Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(colorCadetBlue, RoundedCornerShape(15.dp))
                ) {
                    // The label is looked up at composition time, so toMenuButtonTextId must be a
                    // valid string resource id or stringResource throws.
                    Text(
                        text = stringResource(toMenuButtonTextId),
                        Modifier.fillMaxWidth(),
                        color = colorWhite,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        letterSpacing = 0.sp,
                        lineHeight = 13.sp,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PaymentResultContentPreview() {
    TickTimeTheme {
        // toMenuButtonTextId is left out here, so the preview shows the default menu label.
        PaymentResultContent(
            title = "Success!",
            subTitle = "You’re all set. Your 20 minutes “Feature A” service has been activated",
            text = "Change or cancel this service in your profile at any time",
            navigateToProfile = {},
            navigateToMenu = {}
        )
    }
}

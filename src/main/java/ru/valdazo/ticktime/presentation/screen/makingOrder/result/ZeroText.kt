/*
 * A composable that draws the digit 0 as semibold Montserrat text at 12 sp, with a 14 sp line
 * height, zero letter spacing and the cadet blue theme colour.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.montserrat

@Composable
internal fun ZeroText() {
    Text(
        text = "0",
        color = colorCadetBlue,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = montserrat,
        letterSpacing = 0.sp,
        lineHeight = 14.sp
    )
}

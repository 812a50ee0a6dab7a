/*
 * Compose text labels for product views; all use colorDavysGrey with zero letter spacing and
 * differ in size, weight and line height. Callers can change only the parameters each function
 * exposes.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular

/**
 * Largest label, 18sp on 21sp lines, and the only one here that sets the tickTimeRegular font
 * family.
 */
@Composable
fun HeaderLabel(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = colorDavysGrey,
        fontSize = 18.sp,
        fontWeight = FontWeight(400),
        fontFamily = tickTimeRegular,
        letterSpacing = 0.sp,
        lineHeight = 21.sp,
    )
}

/**
 * 12sp on 14sp lines with a default weight of 600; a null textAlign leaves alignment to Text's own
 * default.
 */
@Composable
fun NormalTextLabel(
    text: String,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight = FontWeight(600),
    textAlign: TextAlign? = null,
) {
    Text(
        text = text,
        modifier = modifier,
        color = colorDavysGrey,
        fontSize = 12.sp,
        fontWeight = fontWeight,
        letterSpacing = 0.sp,
        textAlign = textAlign,
        lineHeight = 14.sp,
    )
}

/**
 * 10sp at weight 400; lineHeight defaults to 15sp but can be changed per call, and a null
 * fontStyle keeps the default style.
 */
@Composable
fun SmallTextLabel(
    text: String,
    modifier: Modifier = Modifier,
    fontStyle: FontStyle? = null,
    lineHeight: TextUnit = 15.sp,
) {
    Text(
        text = text,
        modifier = modifier,
        color = colorDavysGrey,
        fontSize = 10.sp,
        fontStyle = fontStyle,
        fontWeight = FontWeight(400),
        letterSpacing = 0.sp,
        lineHeight = lineHeight,
    )
}

/**
 * Matches SmallTextLabel's default size and line height, but the caller must supply the weight
 * instead of it being fixed at 400.
 */
@Composable
fun SalesPromosLabel(text: String, fontWeight: FontWeight, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = colorDavysGrey,
        fontSize = 10.sp,
        fontWeight = fontWeight,
        letterSpacing = 0.sp,
        lineHeight = 15.sp,
    )
}

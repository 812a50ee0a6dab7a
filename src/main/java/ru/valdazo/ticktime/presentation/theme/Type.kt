/*
 * Declares the app's font families from bundled font resources and builds the Typography that
 * TickTimeTheme installs.
 */
package ru.valdazo.ticktime.presentation.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import ru.valdazo.ticktime.R

/**
 * Each Font maps one weight to its own file. Compose resolves a requested weight that is not
 * listed, such as Medium, to the nearest listed one.
 */
val Montserrat = FontFamily(
    Font(R.font.montserrat_regular, FontWeight.Normal),
    Font(R.font.montserrat_light, FontWeight.Light),
    Font(R.font.montserrat_semi_bold, FontWeight.SemiBold),
    Font(R.font.montserrat_bold, FontWeight.Bold)
)

/**
 * This family has only a Normal-weight file.
 */
val TickTimeRegular = FontFamily(
    Font(R.font.tick_time_regular, FontWeight.Normal)
)

/**
 * defaultFontFamily applies Montserrat to every text style that does not set its own family.
 */
val Typography = Typography(defaultFontFamily = Montserrat)

/*
 * Draws the back-arrow drawable as an icon with a fixed cadet-blue tint, so its color does not
 * follow the surrounding content color.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue

@Composable
internal fun BackButtonIcon() = Icon(
    painter = painterResource(R.drawable.ic_back),
    contentDescription = "back button",
    tint = colorCadetBlue
)

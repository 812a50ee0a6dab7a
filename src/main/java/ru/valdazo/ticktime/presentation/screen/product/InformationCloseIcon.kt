/*
 * Draws the outlined Clear icon in cadet blue and stretches it to fill the space its parent gives
 * it.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.valdazo.ticktime.presentation.theme.colorCadetBlue

/**
 * Because of fillMaxSize, the caller sets the icon's size by constraining the parent;
 * unconstrained, it spreads over all available space.
 */
@Composable
internal fun InformationCloseIcon() = Icon(
    imageVector = Icons.Outlined.Clear,
    contentDescription = "information",
    modifier = Modifier.fillMaxSize(),
    tint = colorCadetBlue
)

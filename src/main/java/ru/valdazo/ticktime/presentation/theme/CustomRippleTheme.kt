/*
 * Supplies a fixed ripple look for Compose Material: ColorSolitude as the ripple color, with
 * visible alpha only for hover and press.
 */
@file:Suppress("DEPRECATION_ERROR")

package ru.valdazo.ticktime.presentation.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object CustomRippleTheme : RippleTheme {
    @Composable
    override fun defaultColor(): Color = ColorSolitude

    /**
     * Dragged and focused states use alpha 0, so they show no overlay. Hovered and pressed states
     * blend at half opacity.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha =
        RippleAlpha(
            draggedAlpha = 0f,
            focusedAlpha = 0f,
            hoveredAlpha = .5f,
            pressedAlpha = .5f,
        )
}

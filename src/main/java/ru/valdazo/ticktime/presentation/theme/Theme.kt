/*
 * Wraps content in MaterialTheme with a light palette built from Color.kt, the Montserrat-based
 * Typography from Type.kt and one uniform corner shape. Composables inside read these through
 * MaterialTheme.
 */
package ru.valdazo.ticktime.presentation.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Only five slots are overridden here. Every other slot, such as background, surface and
 * onSurface, keeps the lightColors default.
 */
private val LightColorPalette = lightColors(
    primary = ColorCadetBlue,
    secondary = ColorDavysGrey,
    error = ColorJasper,
    onPrimary = ColorDavysGrey,
    onBackground = ColorDavysGrey
)

@Composable
fun TickTimeTheme(content: @Composable () -> Unit) {
    // The small, medium and large shapes all use the same 15dp corner radius, so component size
    // does not change rounding.
    MaterialTheme(
        colors = LightColorPalette,
        typography = Typography,
        shapes = Shapes(
            small = RoundedCornerShape(15.dp),
            medium = RoundedCornerShape(15.dp),
            large = RoundedCornerShape(15.dp)
        ),
        content = content
    )
}

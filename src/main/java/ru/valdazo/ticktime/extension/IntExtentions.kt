/*
 * Converts a pixel count to Dp using the screen density of the current composition.
 */
package ru.valdazo.ticktime.extension

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

@Composable
fun Int.pxToDp(): Dp {
    val density = LocalDensity.current
    return with(density) { toDp() }
}

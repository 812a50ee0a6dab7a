/*
 * Writes each measured height into the shared headerHeight state, which category taps later use to
 * offset their scroll.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize

internal class MenuContentHeaderSizeChanged(
    private val headerHeight: MutableIntState
) : (IntSize) -> Unit {
    override fun invoke(it: IntSize) {
        headerHeight.intValue = it.height
    }
}

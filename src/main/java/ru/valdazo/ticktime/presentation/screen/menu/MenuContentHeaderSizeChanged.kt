package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class MenuContentHeaderSizeChanged(
    private val headerHeight: MutableIntState
) : Lambda<Unit>(1), Function1<IntSize, Unit> {
    /**
     * Keeps only the height in pixels. A change in width alone writes the same value again.
     */
    override fun invoke(it: IntSize) {
        headerHeight.intValue = it.height
    }
}

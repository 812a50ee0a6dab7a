/*
 * Adapts a MutableState<Boolean> into a (Boolean) -> Unit callback that writes each received value
 * into that state.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.runtime.MutableState

internal class MenuPriceButtonContainerToggle(
    private val isAnimationVisible: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        isAnimationVisible.value = value
    }
}

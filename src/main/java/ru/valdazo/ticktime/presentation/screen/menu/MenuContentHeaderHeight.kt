/*
 * Each call of the private singleton returns a new integer Compose state that starts at zero.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

private object MenuContentHeaderHeight : Function0<MutableIntState> {
    override operator fun invoke(): MutableIntState = mutableIntStateOf(0)
}

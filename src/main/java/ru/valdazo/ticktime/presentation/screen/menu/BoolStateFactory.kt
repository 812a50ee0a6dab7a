/*
 * Supplies a fresh Compose mutable boolean state through a zero-argument function object.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

// Стабильная фабрика для boolean состояний
@Stable
object BoolStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        // Each call returns a new, separate state that starts at false.
        return mutableStateOf(false)
    }
}

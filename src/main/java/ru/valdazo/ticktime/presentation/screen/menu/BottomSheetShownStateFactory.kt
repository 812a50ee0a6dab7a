/*
 * Creates a new Compose mutable boolean state, starting at false, each time this internal
 * singleton is invoked as a function.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

// Стабильная фабрика для bottom sheet shown состояния
@Stable
internal object BottomSheetShownStateFactory : () -> MutableState<Boolean> {
    /**
     * States from separate calls are independent of each other.
     */
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}

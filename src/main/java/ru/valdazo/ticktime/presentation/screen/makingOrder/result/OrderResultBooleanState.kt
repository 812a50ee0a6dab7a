package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Initial value factory for a remembered flag, starting as false
internal object OrderResultBooleanState : () -> MutableState<Boolean> {
    /**
     * Each call creates a new state object, so callers never share one flag.
     */
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}

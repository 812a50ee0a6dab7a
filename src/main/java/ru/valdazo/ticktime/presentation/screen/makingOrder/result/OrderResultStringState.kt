package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

// Initial value factory for a remembered text, starting empty
internal object OrderResultStringState : () -> MutableState<String> {
    /**
     * Each call returns a fresh state, so holders never share text.
     */
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}

/*
 * Each invoke creates a new Compose Boolean state set to false, never a shared one.
 */
package ru.valdazo.ticktime.presentation.views.topbar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object IsTopBarRedrawingState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}

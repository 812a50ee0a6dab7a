/*
 * Creates a new Compose MutableState<Boolean> set to false each time it is invoked.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object CartScreenFlagStateFactory4 : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}

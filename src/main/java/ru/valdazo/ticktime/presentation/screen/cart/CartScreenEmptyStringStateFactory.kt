/*
 * Creates a fresh Compose MutableState<String> starting as an empty string on every call.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object CartScreenEmptyStringStateFactory : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}

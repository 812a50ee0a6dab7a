/*
 * Each call makes a new, separate string state; nothing here remembers it across recompositions.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

val CartScreenPromoCodeState: () -> MutableState<String> = {
    mutableStateOf("")
}

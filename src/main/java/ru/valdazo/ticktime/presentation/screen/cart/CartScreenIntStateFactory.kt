/*
 * Creates a new MutableIntState starting at zero, which holds a primitive int without boxing.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

object CartScreenIntStateFactory : () -> MutableIntState {
    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}

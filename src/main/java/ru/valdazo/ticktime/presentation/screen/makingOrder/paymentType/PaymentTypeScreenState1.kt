/*
 * Factory for a fresh MutableState holding false; each call returns a new state object.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object PaymentTypeScreenState1 : (() -> MutableState<Boolean>) {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}

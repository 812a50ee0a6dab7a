/*
 * Turns a clear callback into a no-argument function object that forwards each call.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

class ReceivingTimeClearAction(
    private val onReceivingTimeCleared: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onReceivingTimeCleared()
    }
}

/*
 * Wraps a click callback as a no-argument function object that forwards each call unchanged.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

class ReceivingTimeClickAction(
    private val onReceivingTimeClicked: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        onReceivingTimeClicked()
    }
}

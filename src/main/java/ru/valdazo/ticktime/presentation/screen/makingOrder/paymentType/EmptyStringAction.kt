/*
 * A shared no-op string callback that ignores whatever text it receives.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

object EmptyStringAction : (String) -> Unit {

    override fun invoke(it: String) = Unit
}

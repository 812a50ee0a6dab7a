/*
 * A shared no-op action object that does nothing when invoked and returns Unit.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

object MapScreenTextWithDropDownEmptyAction : () -> Unit {
    override operator fun invoke() = Unit
}

/*
 * A shared, stateless no-argument callback whose invocation does nothing.
 */
package ru.valdazo.ticktime.presentation.views

internal object AnimatablePriceButtonNoOp : () -> Unit {
    override fun invoke() = Unit
}

/*
 * A single shared action that does nothing when invoked.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}

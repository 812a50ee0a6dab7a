/*
 * A callback object that does nothing, for places that expect a no-argument function returning
 * Unit.
 */
package ru.valdazo.ticktime.presentation.screen.menu

private object MenuScreenNoOp : Function0<Unit> {
    override operator fun invoke() {}
}

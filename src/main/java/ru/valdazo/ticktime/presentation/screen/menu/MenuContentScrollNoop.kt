/*
 * An empty callback, passed as the completion action when a category tap requests a scroll.
 */
package ru.valdazo.ticktime.presentation.screen.menu

internal object MenuContentScrollNoop : () -> Unit {
    override fun invoke() {
    }
}

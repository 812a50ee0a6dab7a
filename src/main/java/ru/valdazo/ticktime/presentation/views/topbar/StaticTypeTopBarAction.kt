/*
 * Defines a private function object whose invocation does nothing.
 */
package ru.valdazo.ticktime.presentation.views.topbar

private object StaticTypeTopBarAction: () -> Unit {
    override fun invoke() {
    }
}

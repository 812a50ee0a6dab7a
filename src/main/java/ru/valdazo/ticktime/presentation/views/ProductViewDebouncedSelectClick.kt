/*
 * Wraps an injected select callback as a function object and forwards each invocation unchanged.
 */
package ru.valdazo.ticktime.presentation.views

internal class ProductViewDebouncedSelectClick(
    private val debouncedSelectClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        debouncedSelectClick()
    }
}

/*
 * Switches the filter to All and then resets scrolling, always in that order, on every call.
 */
package ru.valdazo.ticktime.presentation.screen.menu

internal class ResetFilterAndScroll(
	private val onFilterSelected: (MenuFilterVariant) -> Unit,
	private val onResetScroll: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onFilterSelected(MenuFilterVariant.All)
        onResetScroll()
    }
}

/*
 * Selects the All filter on every call, even when All is already active.
 */
package ru.valdazo.ticktime.presentation.screen.menu

internal class SelectAllFilterAction(
	private val onFilterSelected: (MenuFilterVariant) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onFilterSelected(MenuFilterVariant.All)
    }
}

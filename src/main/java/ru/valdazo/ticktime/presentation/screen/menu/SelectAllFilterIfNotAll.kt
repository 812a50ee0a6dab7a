/*
 * Selects All only when the filter captured at construction differs from All, so triggering it
 * while All is active does nothing.
 */
package ru.valdazo.ticktime.presentation.screen.menu

internal class SelectAllFilterIfNotAll(
	private val currentFilter: MenuFilterVariant,
	private val onFilterSelected: (MenuFilterVariant) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (currentFilter == MenuFilterVariant.All) return

        onFilterSelected(MenuFilterVariant.All)
    }
}

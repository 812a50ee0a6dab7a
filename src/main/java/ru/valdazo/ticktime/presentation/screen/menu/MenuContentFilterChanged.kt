/*
 * Forwards a chosen filter variant only when it differs from currentFilter, so picking the active
 * filter again does nothing.
 */
package ru.valdazo.ticktime.presentation.screen.menu

internal class MenuContentFilterChanged(
    private val currentFilter: MenuFilterVariant,
    private val onFilterSelected: (MenuFilterVariant) -> Unit
) : (MenuFilterVariant) -> Unit {
    override fun invoke(it: MenuFilterVariant) {
        if (currentFilter == it) {
            return
        }
        onFilterSelected(it)
    }
}

/*
 * Key function for lazy lists that returns each menu item's own key unchanged.
 */
package ru.valdazo.ticktime.presentation.screen.menu

internal object MenuItemKeySelector : (AvailableMenuItem) -> Any {
    override fun invoke(menuItem: AvailableMenuItem): Any {
        return menuItem.key
    }
}

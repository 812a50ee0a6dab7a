/*
 * State update that replaces only the menu items and leaves the rest of the state untouched.
 */
package ru.valdazo.ticktime.presentation.screen.menu

internal class RefreshedMenuItemsState(
    private val newMenuItems: List<MenuItem>
) : (MenuViewModel.State) -> MenuViewModel.State {
    override fun invoke(state: MenuViewModel.State) = state.copy(
        menuItems = newMenuItems
    )
}

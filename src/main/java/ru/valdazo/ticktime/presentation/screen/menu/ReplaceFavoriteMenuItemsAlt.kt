/*
 * Sets menuItems to whatever the holder contains when the update is applied; all other state
 * fields are copied unchanged.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.jvm.internal.Ref

internal class ReplaceFavoriteMenuItemsAlt(
    private val newMenuItems: Ref.ObjectRef<List<MenuItem>>
) : (MenuViewModel.State) -> MenuViewModel.State {
    override fun invoke(state: MenuViewModel.State) = state.copy(
        menuItems = newMenuItems.element
    )
}

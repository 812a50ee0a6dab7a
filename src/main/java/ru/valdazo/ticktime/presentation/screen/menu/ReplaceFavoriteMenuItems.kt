/*
 * Replaces the menu items with the holder's current list, read when the update is invoked rather
 * than when it is constructed.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.jvm.internal.Ref

internal class ReplaceFavoriteMenuItems(
    private val newMenuItems: Ref.ObjectRef<List<MenuItem>>
) : (MenuViewModel.State) -> MenuViewModel.State {
    override fun invoke(state: MenuViewModel.State) = state.copy(
        menuItems = newMenuItems.element
    )
}

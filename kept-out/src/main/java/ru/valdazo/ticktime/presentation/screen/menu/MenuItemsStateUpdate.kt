/*
 * Builds a state reducer that fills in the menu items from the shared reference and the chosen
 * filter, and hides the chooser.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.jvm.internal.Ref

@Suppress("FunctionName")
internal fun MenuItemsStateUpdate(
    newMenuItems: Ref.ObjectRef<List<MenuItem>>,
    menuFilterVariant: MenuFilterVariant
): (setState: MenuViewModel.State) -> MenuViewModel.State {
    // The reference is read when the reducer runs, so it sees items stored after it was built.
    return { setState ->
        setState.copy(
            menuItems = newMenuItems.element,
            menuFilterVariant = menuFilterVariant,
            isChooserVisible = false
        )
    }
}

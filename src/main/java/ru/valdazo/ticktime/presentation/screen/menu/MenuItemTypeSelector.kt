/*
 * Returns a menu item's runtime class as its content type, so rows of the same subtype share one
 * type.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.reflect.KClass

internal object MenuItemTypeSelector : (AvailableMenuItem) -> KClass<*> {
    override fun invoke(menuItem: AvailableMenuItem): KClass<out AvailableMenuItem> {
        return menuItem::class
    }
}

package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

/**
 * Entries that are not ProductMenuItem are ignored by isProductsEmpty, so a category holding only
 * those counts as empty.
 */
data class MenuItem(
    val category: ProductCategory,
    val items: List<AvailableMenuItem>,
) {
    // True when the category has no visible products
    val isProductsEmpty: Boolean
        get() = items.isEmpty() || items.filterIsInstance<AvailableMenuItem.ProductMenuItem>()
            .all { !it.isVisible }
}

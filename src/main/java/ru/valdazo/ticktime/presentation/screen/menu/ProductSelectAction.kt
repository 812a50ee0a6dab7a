/*
 * Binds selection to one menu entry: invoking it passes the product from item and the category id
 * from menuItem, which are supplied separately.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.Product

internal class ProductSelectAction(
	private val onProductSelect: (Product, Long) -> Unit,
	private val item: AvailableMenuItem.ProductMenuItem,
	private val menuItem: AvailableMenuItem,
) : () -> Unit {
    override fun invoke() {
        onProductSelect(item.product, menuItem.categoryId)
    }
}

/*
 * Wraps a product menu item as a no-argument callback that hands that item's product to the
 * add-to-cart handler.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.Product

internal class AddToCartAction(
	private val onAddProductToCart: (Product) -> Unit,
	private val item: AvailableMenuItem.ProductMenuItem,
) : () -> Unit {
    override fun invoke() {
        onAddProductToCart(item.product)
    }
}

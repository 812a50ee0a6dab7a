/*
 * Zero-argument click callback that passes its stored product to the add-to-cart handler it was
 * built with.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.Product

private class ProductAddToCartClick(
    private val onAddToCart: (Product) -> Unit,
    private val product: Product,
) : () -> Unit {
    override fun invoke() {
        onAddToCart(product)
    }
}

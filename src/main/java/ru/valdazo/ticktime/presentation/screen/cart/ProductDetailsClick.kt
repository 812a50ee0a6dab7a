/*
 * Captures a navigation handler and one product, producing a no-argument click action that
 * navigates to that product's details.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.Product

private class ProductDetailsClick(
    private val onNavigateToProductDetails: (Product) -> Unit,
    private val product: Product,
) : () -> Unit {
    override fun invoke() {
        onNavigateToProductDetails(product)
    }
}

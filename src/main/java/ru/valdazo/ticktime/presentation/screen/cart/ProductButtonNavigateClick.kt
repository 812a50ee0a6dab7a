/*
 * Zero-argument click callback bound to one product; invoking it forwards that product to the
 * details navigation handler.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.Product

private class ProductButtonNavigateClick(
    private val onNavigateToProductDetails: (Product) -> Unit,
    private val product: Product,
) : () -> Unit {
    override fun invoke() {
        onNavigateToProductDetails(product)
    }
}

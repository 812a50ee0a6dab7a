/*
 * Key selector that returns a product's id, for identifying list items by product.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.Product

private object ProductIdSelector : (Product) -> Any? {
    override fun invoke(product: Product): Any? {
        return product.id
    }
}

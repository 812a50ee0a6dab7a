/*
 * Predicate that matches cart entries whose variantId equals the given product's
 * variantsDependableData id, used to find that product's entry among available cart items.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct

private class SameVariantFilter(private val product: Product) : (AvailableCartItem<DefaultCartProduct>) -> Boolean {
    override fun invoke(defaultProduct: AvailableCartItem<DefaultCartProduct>): Boolean {
        return defaultProduct.item.variantId == product.variantsDependableData.id
    }
}

/*
 * Predicate that is true for an available cart item whose wrapped sale product has the given sale
 * id.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct

class SaleCartProductIdMatcher(
    private val saleId: String
) : (AvailableCartItem<SaleCartProduct>) -> Boolean {
    override fun invoke(it: AvailableCartItem<SaleCartProduct>) = (it.item.id == saleId)
}

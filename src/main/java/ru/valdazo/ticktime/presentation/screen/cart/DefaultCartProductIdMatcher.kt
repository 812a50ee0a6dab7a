/*
 * Predicate that is true for an available cart item whose wrapped default product has the given
 * id.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct

class DefaultCartProductIdMatcher(
    private val productId: String
) : (AvailableCartItem<DefaultCartProduct>) -> Boolean {
    override fun invoke(it: AvailableCartItem<DefaultCartProduct>) = (it.item.id == productId)
}

/*
 * Turns the view model's default product availability check into a predicate bound to one cart
 * filling.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.CartFilling
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct

internal class UpdateCartAvailabilityDefaultProductCheck(
    private val viewModel: CartViewModel,
    private val filling: CartFilling
) : (DefaultCartProduct) -> Boolean {
    override fun invoke(product: DefaultCartProduct): Boolean {
        // The filling is fixed per instance, so checking against another filling needs a new
        // object.
        return viewModel.checkDefaultProductCartAvailability(product, filling)
    }
}

/*
 * Turns the view model's sale product availability check into a predicate over sale products,
 * bound to one cart filling.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.CartFilling
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct

internal class UpdateCartAvailabilitySaleProductCheck(
    private val viewModel: CartViewModel,
    private val filling: CartFilling
) : (SaleCartProduct) -> Boolean {
    override fun invoke(sale: SaleCartProduct): Boolean {
        // Nothing here changes between calls; the answer comes wholly from the view model.
        return viewModel.checkSaleProductCartAvailability(sale, filling)
    }
}

/*
 * Decides whether a sale cart product is available, either from the view model's current state or
 * through a view model check against the given cart filling.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.CartFilling
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct

class SaleProductAvailabilityCheck(
    private val cartFilling: CartFilling?,
    private val model: CartViewModel
) : (SaleCartProduct) -> Boolean {
    override fun invoke(sale: SaleCartProduct): Boolean {
        return if (cartFilling == null) {
            // A sale absent from the state's sale cart products counts as available.
            model.state.value.saleCartProducts.firstOrNull {
                it.item.id == sale.id
            }?.isAvailable ?: true
        } else {
            model.checkSaleProductCartAvailability(sale, cartFilling)
        }
    }
}

/*
 * Decides whether a default cart product is available, either from the view model's current state
 * or through a view model check against the given cart filling.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.CartFilling
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct

class DefaultProductAvailabilityCheck(
    private val cartFilling: CartFilling?,
    private val model: CartViewModel
) : (DefaultCartProduct) -> Boolean {
    override fun invoke(product: DefaultCartProduct): Boolean {
        return if (cartFilling == null) {
            // A product absent from the state's default products counts as available.
            model.state.value.defaultProducts.firstOrNull {
                it.item.id == product.id
            }?.isAvailable ?: true
        } else {
            model.checkDefaultProductCartAvailability(product, cartFilling)
        }
    }
}

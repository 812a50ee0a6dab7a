/*
 * Decides whether a promo code cart product is available, through a view model check when a cart
 * filling is given, otherwise from the active promo code in state.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.CartFilling
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct

class PromoCodeAvailabilityCheck(
    private val cartFilling: CartFilling?,
    private val model: CartViewModel
) : (PromoCodeCartProduct) -> Boolean {
    override fun invoke(promoCode: PromoCodeCartProduct): Boolean {
        return if (cartFilling != null) {
            model.checkPromoCodeProductCartAvailability(promoCode, cartFilling)
        } else {
            // With no active promo code in state, the result is true.
            model.state.value.activePromoCode?.isAvailable ?: true
        }
    }
}

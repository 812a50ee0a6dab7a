/*
 * Turns the view model's promo code availability check into a function value bound to one cart
 * filling.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.CartFilling
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct

internal class UpdateCartAvailabilityActivePromoCodeCheck(
    private val viewModel: CartViewModel,
    private val filling: CartFilling
) : (PromoCodeCartProduct) -> Boolean {
    override fun invoke(promoCode: PromoCodeCartProduct): Boolean {
        // Every call checks against the same filling given at construction.
        return viewModel.checkPromoCodeProductCartAvailability(promoCode, filling)
    }
}

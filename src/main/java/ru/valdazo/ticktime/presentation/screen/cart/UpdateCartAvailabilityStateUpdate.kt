/*
 * Builds a state transformer that swaps in precomputed product lists, active promo code and button
 * state, leaving every other field of the given state unchanged.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct

internal class UpdateCartAvailabilityStateUpdate(
    private val defaultProducts: List<AvailableCartItem<DefaultCartProduct>>,
    private val saleCartProducts: List<AvailableCartItem<SaleCartProduct>>,
    private val activePromoCode: AvailableCartItem<PromoCodeCartProduct>?,
    private val buttonState: CartButtonState
) : (CartViewModel.State) -> CartViewModel.State {
    override fun invoke(state: CartViewModel.State): CartViewModel.State {
        // A null activePromoCode clears the promo code item in the new state rather than keeping
        // the old one.
        return state.copy(
            defaultProducts = defaultProducts,
            saleCartProducts = saleCartProducts,
            activePromoCode = activePromoCode,
            buttonState = buttonState
        )
    }
}

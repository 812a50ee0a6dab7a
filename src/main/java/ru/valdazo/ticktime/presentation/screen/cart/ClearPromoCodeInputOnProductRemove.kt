/*
 * Returns a copy of the cart state with the promo code input emptied.
 */
package ru.valdazo.ticktime.presentation.screen.cart

private object ClearPromoCodeInputOnProductRemove : (CartViewModel.State) -> CartViewModel.State {
    override fun invoke(state: CartViewModel.State) = state.copy(promoCode = "")
}

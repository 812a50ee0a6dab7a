/*
 * Returns a copy of the cart state whose promo code input is the given text.
 */
package ru.valdazo.ticktime.presentation.screen.cart

private class SetPromoCodeInputState(
    private val input: String
) : (CartViewModel.State) -> CartViewModel.State {
    override fun invoke(state: CartViewModel.State) = state.copy(promoCode = input)
}

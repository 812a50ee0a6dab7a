/*
 * Returns a copy of the cart state with its cart update reason replaced.
 */
package ru.valdazo.ticktime.presentation.screen.cart

private class SetCartUpdateReasonState(private val cartUpdateReason: CartUpdateReason)
    : (CartViewModel.State) -> CartViewModel.State {
    override fun invoke(state: CartViewModel.State) = state.copy(cartUpdateReason = cartUpdateReason)
}

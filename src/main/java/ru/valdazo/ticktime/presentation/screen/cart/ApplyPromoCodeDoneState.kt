/*
 * Returns a copy of the cart state with loading switched off.
 */
package ru.valdazo.ticktime.presentation.screen.cart

private object ApplyPromoCodeDoneState : (CartViewModel.State) -> CartViewModel.State {
    override fun invoke(state: CartViewModel.State) = state.copy(isLoading = false)
}

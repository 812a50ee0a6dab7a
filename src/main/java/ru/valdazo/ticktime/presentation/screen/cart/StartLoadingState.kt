/*
 * Returns a copy of the cart state with the loading flag set.
 */
package ru.valdazo.ticktime.presentation.screen.cart

private object StartLoadingState : (CartViewModel.State) -> CartViewModel.State {
    override fun invoke(state: CartViewModel.State) = state.copy(isLoading = true)
}

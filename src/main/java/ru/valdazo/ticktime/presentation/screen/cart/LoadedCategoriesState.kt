/*
 * Returns a copy of the cart state with loading cleared and the recommendation categories taken
 * from the view model's categories cache.
 */
package ru.valdazo.ticktime.presentation.screen.cart

private class LoadedCategoriesState(
    private val model: CartViewModel
) : (CartViewModel.State) -> CartViewModel.State {
    override fun invoke(state: CartViewModel.State) = state.copy(
        isLoading = false,
        orderMinPrice = state.orderMinPrice,
        availableRecommendationsCategories = model.categoriesCache
    )
}

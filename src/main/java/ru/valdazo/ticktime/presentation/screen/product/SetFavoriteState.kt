/*
 * Reducer that sets the favorite indicator and copies the flag into the product details.
 */
package ru.valdazo.ticktime.presentation.screen.product

import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState

class SetFavoriteState(
    private val model: BaseProductDetailsViewModel,
    private val isFavorite: Boolean
) : (BaseProductDetailsViewModel.State) -> BaseProductDetailsViewModel.State {

    override fun invoke(state: BaseProductDetailsViewModel.State): BaseProductDetailsViewModel.State {
        // Details come from the model's current state; if they are null, productDetails stays
        // null.
        return state.copy(
            uiFavoriteState = UIFavoriteState.toFavoriteState(isFavorite),
            productDetails = model.state.value.productDetails?.copy(isFavorite = isFavorite)
        )
    }
}

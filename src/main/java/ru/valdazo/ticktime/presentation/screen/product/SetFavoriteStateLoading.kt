/*
 * Reducer that puts the favorite indicator into its loading state while keeping every other field,
 * including the stored favorite flag.
 */
package ru.valdazo.ticktime.presentation.screen.product

import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState

object SetFavoriteStateLoading : (BaseProductDetailsViewModel.State) -> BaseProductDetailsViewModel.State {

    override fun invoke(state: BaseProductDetailsViewModel.State): BaseProductDetailsViewModel.State {
        return state.copy(uiFavoriteState = UIFavoriteState.Loading)
    }
}

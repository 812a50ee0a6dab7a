/*
 * Reducer that clears the loading flag and leaves every other state field as it was.
 */
package ru.valdazo.ticktime.presentation.screen.product

object FinishLoading : (BaseProductDetailsViewModel.State) -> BaseProductDetailsViewModel.State {

    override fun invoke(state: BaseProductDetailsViewModel.State): BaseProductDetailsViewModel.State {
        return state.copy(isLoading = false)
    }
}

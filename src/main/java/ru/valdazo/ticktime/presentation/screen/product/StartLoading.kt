/*
 * Reducer that raises the loading flag and keeps all other fields; FinishLoading lowers it again.
 */
package ru.valdazo.ticktime.presentation.screen.product

object StartLoading : (BaseProductDetailsViewModel.State) -> BaseProductDetailsViewModel.State {

    override fun invoke(state: BaseProductDetailsViewModel.State): BaseProductDetailsViewModel.State {
        return state.copy(
            isLoading = true
        )
    }
}

/*
 * State update that raises the loading flag and leaves everything else unchanged.
 */
package ru.valdazo.ticktime.presentation.screen.menu

internal object SetLoadingState : (MenuViewModel.State) -> MenuViewModel.State {
    override fun invoke(state: MenuViewModel.State) = state.copy(
        isLoading = true
    )
}

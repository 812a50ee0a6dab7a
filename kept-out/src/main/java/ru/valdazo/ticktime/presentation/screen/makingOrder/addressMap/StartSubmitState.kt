package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

/**
 * State change operator to start submit action in state.
 */
internal object StartSubmitState : (MapViewModel.State) -> MapViewModel.State {

    /**
     * Submit stays inactive while loading, so the action cannot be restarted mid-request.
     */
    override fun invoke(state: MapViewModel.State): MapViewModel.State = state.copy(
        isLoading = true,
        isSubmitActionActive = false,
    )
}

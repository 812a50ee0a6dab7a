package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

/**
 * State change operator to clear loading information form state.
 */
internal object ClearLoadingState : (MapViewModel.State) -> MapViewModel.State {

    /**
     * Submit is switched off whatever the address fields hold, unlike the button update operators.
     */
    override fun invoke(state: MapViewModel.State): MapViewModel.State = state.copy(
        isLoading = false,
        isSubmitActionActive = false,
    )
}

package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

/**
 * State change operator to clear selected addresses in state.
 */
internal object ClearSelectedAddresses : (MapViewModel.State) -> MapViewModel.State {

    /**
     * Cleared to an empty list rather than null.
     */
    override fun invoke(state: MapViewModel.State): MapViewModel.State = state.copy(
        selectedStreet = listOf(),
    )
}

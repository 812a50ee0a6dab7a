package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

/**
 * State change operator to drop coordinates of the street.
 */
internal object ResetStreetCoordinates : (MapViewModel.State) -> MapViewModel.State {

    /**
     * With no selected street the state is returned unchanged apart from the copy.
     */
    override fun invoke(state: MapViewModel.State): MapViewModel.State = state.copy(
        street = state.street?.copy(coordinates = null),
    )
}

package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import ru.valdazo.ticktime.data.entity.local.address.StreetCoordinates

/**
 * State change operator to set street coordinates of the street.
 */
internal class SetStreetCoordinates(
    private val coordinates: StreetCoordinates?,
) : (MapViewModel.State) -> MapViewModel.State {

    /**
     * With no selected street nothing changes; passing null coordinates clears the selected
     * street's coordinates.
     */
    override fun invoke(state: MapViewModel.State): MapViewModel.State = state.copy(
        street = state.street?.copy(coordinates = coordinates),
    )
}

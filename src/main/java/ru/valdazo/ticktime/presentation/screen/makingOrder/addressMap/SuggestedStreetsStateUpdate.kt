/*
 * A state reducer that swaps in a new list of suggested streets and copies every other field of
 * the map screen state unchanged.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import ru.valdazo.ticktime.data.entity.local.address.SuggestedStreet

internal class SuggestedStreetsStateUpdate(
    private val suggestedStreets: List<SuggestedStreet>
) : (MapViewModel.State) -> MapViewModel.State {
    override fun invoke(
        state: MapViewModel.State
    ): MapViewModel.State = state.copy(
        suggestedStreets = suggestedStreets
    )
}

/*
 * Marks the house field inactive and recomputes submit availability with that inactive state. The
 * typed house text goes only to the availability check and is not written into state.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import ru.valdazo.ticktime.presentation.uientity.UIObjectState

/**
 * State change operator to update house in state.
 */
internal class HouseInactiveUpdate(
    private val viewModel: MapViewModel,
    private val input: String,
) : (MapViewModel.State) -> MapViewModel.State {

    /**
     * The street is read from the view model's current state value, not from the state argument.
     */
    override fun invoke(state: MapViewModel.State): MapViewModel.State = state.copy(
        isSubmitActionActive = viewModel.updateButtonAvailability(
            street = viewModel.state.value.street,
            house = input,
            houseState = UIObjectState.Inactive,
        ),
        houseState = UIObjectState.Inactive,
    )
}

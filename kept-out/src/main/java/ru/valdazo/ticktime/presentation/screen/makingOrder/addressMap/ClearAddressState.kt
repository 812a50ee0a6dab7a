/*
 * Wipes the selected street, typed street and house from the form state, leaving the other fields
 * unchanged.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

/**
 * State change operator to clear address information form state.
 */
internal class ClearAddressState(
    private val viewModel: MapViewModel,
) : (MapViewModel.State) -> MapViewModel.State {

    /**
     * Availability is computed from the same emptied values, not from the old state.
     */
    override fun invoke(state: MapViewModel.State): MapViewModel.State = state.copy(
        isSubmitActionActive = viewModel.updateButtonAvailability(street = null, house = ""),
        street = null,
        inputStreet = "",
        house = "",
    )
}

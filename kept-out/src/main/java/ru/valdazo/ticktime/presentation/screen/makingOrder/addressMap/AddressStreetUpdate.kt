package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

/**
 * State change operator to update typed street and drop the selected one.
 */
internal class AddressStreetUpdate(
    private val viewModel: MapViewModel,
    private val addressStreet: String,
) : (MapViewModel.State) -> MapViewModel.State {

    /**
     * Availability is computed with no selected street, since this copy sets it to
     * null; house comes from the view model.
     */
    override fun invoke(state: MapViewModel.State): MapViewModel.State = state.copy(
        isSubmitActionActive = viewModel.updateButtonAvailability(
            street = null,
            house = viewModel.state.value.house,
        ),
        street = null,
        inputStreet = addressStreet,
    )
}

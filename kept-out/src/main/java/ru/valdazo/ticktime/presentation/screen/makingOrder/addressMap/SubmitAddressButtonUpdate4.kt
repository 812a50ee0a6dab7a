package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

/**
 * State change operator to stop loading and recalculate submit button availability.
 */
internal class SubmitAddressButtonUpdate4(
    private val viewModel: MapViewModel,
) : (MapViewModel.State) -> MapViewModel.State {

    /**
     * Availability reads street and house from the view model's current state value, not from the
     * state argument being copied.
     */
    override fun invoke(state: MapViewModel.State): MapViewModel.State = state.copy(
        isLoading = false,
        isSubmitActionActive = viewModel.updateButtonAvailability(
            street = viewModel.state.value.street,
            house = viewModel.state.value.house,
        ),
    )
}

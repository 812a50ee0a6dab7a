package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

/**
 * State change operator to update floor in state.
 */
internal class FloorUpdate(
    private val input: String,
) : (MapViewModel.State) -> MapViewModel.State {

    /**
     * Stored exactly as typed; submit availability is not recomputed here.
     */
    override fun invoke(state: MapViewModel.State): MapViewModel.State = state.copy(
        floor = input,
    )
}

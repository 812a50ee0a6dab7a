package ru.valdazo.ticktime.presentation.screen.product

class TotalQuantityChange(
        private val quantity: Int
) : (BaseProductDetailsViewModel.State) -> BaseProductDetailsViewModel.State {

    override fun invoke(state: BaseProductDetailsViewModel.State): BaseProductDetailsViewModel.State {
        // Stores the quantity as given, with no clamping to maxQuantity here.
        return state.copy(totalQuantity = quantity)
    }
}

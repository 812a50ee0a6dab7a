/*
 * State reducer that swaps in a new list of ingredients to add and recomputes cost per unit.
 */
package ru.valdazo.ticktime.presentation.screen.product

class AddAmountChange(private val ingredientsForAdd: List<PickableIngredient>,
                      private val model: BaseProductDetailsViewModel
) : (BaseProductDetailsViewModel.State) -> BaseProductDetailsViewModel.State {

    override fun invoke(state: BaseProductDetailsViewModel.State): BaseProductDetailsViewModel.State {
        // Price is read from the model's current state, not the incoming one.
        return state.copy(
                ingredientsForAdd = ingredientsForAdd,
                costPerUnit = model.calculateCostPerUnit(
                        model.state.value.selectedProduct.price, ingredientsForAdd
                )
        )
    }
}

/*
 * Reducer that replaces the list of ingredients selected for removal; unlike the add change, it
 * leaves cost per unit untouched.
 */
package ru.valdazo.ticktime.presentation.screen.product

class RemoveSelectionChange(
        private val ingredientsForRemove: List<SelectableIngredient>
) : (BaseProductDetailsViewModel.State) -> BaseProductDetailsViewModel.State {

    override fun invoke(state: BaseProductDetailsViewModel.State): BaseProductDetailsViewModel.State {
        return state.copy(ingredientsForRemove = ingredientsForRemove)
    }
}

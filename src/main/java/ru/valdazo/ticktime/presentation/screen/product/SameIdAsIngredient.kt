/*
 * Predicate matching add-on entries by id alone; unlike the available-same-ingredient filter, it
 * ignores whether the entry is available.
 */
package ru.valdazo.ticktime.presentation.screen.product

import ru.valdazo.ticktime.data.entity.local.product.Ingredient
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsIngredientForAdd

class SameIdAsIngredient(
    private val ingredient: Ingredient
) : (ProductDetailsIngredientForAdd) -> Boolean {

    override fun invoke(it: ProductDetailsIngredientForAdd): Boolean {
        return ingredient.id == it.id
    }
}

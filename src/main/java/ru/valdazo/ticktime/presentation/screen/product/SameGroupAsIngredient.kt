/*
 * Predicate true when a pickable ingredient wraps an ingredient with the same group id as the
 * source one.
 */
package ru.valdazo.ticktime.presentation.screen.product

import ru.valdazo.ticktime.data.entity.local.product.Ingredient

class SameGroupAsIngredient(
        private val source: Ingredient
) : (PickableIngredient) -> Boolean {

    override fun invoke(ingredient: PickableIngredient): Boolean {
        return source.groupId == ingredient.ingredient.groupId
    }
}

/*
 * Turns an ingredient into its name; its (Ingredient) -> CharSequence shape fits the transform
 * that joinToString takes.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import ru.valdazo.ticktime.data.entity.local.product.Ingredient

internal object IngredientNameSelector : (Ingredient) -> CharSequence {
    override fun invoke(ingredient: Ingredient): CharSequence {
        return ingredient.name
    }
}

/*
 * Function object that maps an ingredient to its display text, which is just its name.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.Ingredient

private object IngredientNameLabel : (Ingredient) -> CharSequence {
    override fun invoke(ingredient: Ingredient): CharSequence {
        return ingredient.name
    }
}

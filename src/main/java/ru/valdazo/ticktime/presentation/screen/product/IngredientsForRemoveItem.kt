/*
 * Builds a lazy-list item lambda that renders IngredientsForRemove with the given ingredients and
 * passes each selection callback to the caller unchanged.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal fun IngredientsForRemoveItem(
    ingredientsForRemove: List<SelectableIngredient>,
    onIngredientForRemoveSelected: (Long) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    IngredientsForRemove(
        ingredients = ingredientsForRemove,
        onIngredientSelected = onIngredientForRemoveSelected
    )
}

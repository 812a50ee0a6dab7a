/*
 * Wraps the add-ingredients list and its amount callback in a lazy-list item lambda that renders
 * IngredientsForAdd when invoked.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal fun IngredientsForAddItem(
    ingredientsForAdd: List<PickableIngredient>,
    onIngredientForAddAmountChanged: (Long, Int) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    IngredientsForAdd(
        ingredients = ingredientsForAdd,
        onAmountChanged = onIngredientForAddAmountChanged
    )
}

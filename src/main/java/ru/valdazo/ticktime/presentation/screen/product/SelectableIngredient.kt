/*
 * Pairs an Ingredient with a flag that marks whether it is currently selected.
 */
package ru.valdazo.ticktime.presentation.screen.product

import ru.valdazo.ticktime.data.entity.local.product.Ingredient

data class SelectableIngredient(
    val ingredient: Ingredient,
    val isSelected: Boolean
)

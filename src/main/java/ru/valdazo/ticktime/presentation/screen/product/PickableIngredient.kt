/*
 * Holds an ingredient with its chosen amount and enabled flag.
 */
package ru.valdazo.ticktime.presentation.screen.product

import ru.valdazo.ticktime.data.entity.local.product.Ingredient

data class PickableIngredient(
    val ingredient: Ingredient,
    val amount: Int,
    val isEnabled: Boolean,
)

/*
 * Pairs an Ingredient with a quantity, serializable by kotlinx and Java, reducible to an
 * id-and-quantity pair.
 */
package ru.valdazo.ticktime.data.entity.local.product

import kotlinx.serialization.Serializable

@Serializable
data class QuantitativeIngredient(
    val ingredient: Ingredient,
    val quantity: Int
) : java.io.Serializable
{
    // Keeps the quantity unchanged but replaces the full Ingredient with its id alone.
    fun toIngredientId() = IngredientId(ingredient.id, quantity)

    @Serializable
    data class IngredientId(val ingredientId: Long, val quantity: Int)
}

/*
 * Serializable payload for one ordered product: its id and quantity, ingredients to add as
 * IngredientId values, and ingredients to remove as plain Long ids.
 */
package ru.valdazo.ticktime.data.entity.dto.orderResult

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.QuantitativeIngredient

@Serializable
data class NewOrderProductRequestDTO(
    val productId: Long,
    val quantity: Int,
    val ingredientsForAdd: List<QuantitativeIngredient.IngredientId>,
    val ingredientsForRemove: List<Long>
)

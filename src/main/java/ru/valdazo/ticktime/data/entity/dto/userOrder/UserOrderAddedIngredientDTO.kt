/*
 * Holds a serializable record of an ingredient added to a user's order and converts it to the
 * local entity.
 */
package ru.valdazo.ticktime.data.entity.dto.userOrder

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderAddedIngredient

@Serializable
data class UserOrderAddedIngredientDTO(
    val id: Long,
    val ingredientId: Long,
    val groupId: Long,
    val name: String,
    val quantity: Int,
    val price: Float,
    val weight: Float? = null,
) {
    /**
     * Copies only name, quantity and price; id, ingredientId, groupId and weight are dropped.
     */
    fun toLocalEntity(): UserOrderAddedIngredient {
        return UserOrderAddedIngredient(
            name = name,
            quantity = quantity,
            price = price,
        )
    }
}

/*
 * Holds a serialized removed-ingredient record and turns it into the local removed-ingredient
 * entity.
 */
package ru.valdazo.ticktime.data.entity.dto.userOrder

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderRemovedIngredient

@Serializable
data class UserOrderRemovedIngredientDTO(
    val id: Long,
    val groupId: Long,
    val name: String,
    val isActive: Boolean,
    val isDeleted: Boolean
) {
    /**
     * Only name is carried over; id, groupId and both flags are dropped.
     */
    fun toLocalEntity() = UserOrderRemovedIngredient(
        name = name
    )
}

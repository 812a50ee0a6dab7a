/*
 * Holds one ordered product in serialized form and converts it into the local UserOrderProduct
 * model, with options and ingredients each mapped through their own toLocalEntity.
 */
package ru.valdazo.ticktime.data.entity.dto.userOrder

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderProduct

/**
 * Weight and the three lists default to null, so input that leaves them out still decodes.
 */
@Serializable
data class UserOrderProductDTO (val id: Long,
                                val productId: Long,
                                val groupId: Long,
                                val name: String,
                                val price: Float,
                                val quantity: Int,
                                val weight: Float? = null,
                                val options: List<OptionDTO>? = null,
                                val addedIngredients: List<UserOrderAddedIngredientDTO>? = null,
                                val removedIngredients: List<UserOrderRemovedIngredientDTO>? = null

) {
    @Serializable
    data class OptionDTO (val id: Long,
                          val name: String,
                          val position: Int,
                          val valueId: Long,
                          val valueName: String,
                          val valuePosition: Int
                          ) {
        /**
         * Only id, name, position and valueName carry over; valueId and valuePosition are dropped.
         */
        fun toLocalEntity(): UserOrderProduct.Option {
            return UserOrderProduct.Option(
                id,
                name,
                position,
                valueName
            )
        }
    }
    /**
     * Passes on only name, quantity, price and the three lists; id, productId, groupId and weight
     * are left behind. A null list reaches the local entity as an empty list.
     */
    fun toLocalEntity() : UserOrderProduct {
        return UserOrderProduct(
            name,
            quantity,
            price,
            options?.map { it.toLocalEntity() }
                ?: emptyList(),
            addedIngredients?.map { it.toLocalEntity() }
                ?: emptyList(),
            removedIngredients?.map { it.toLocalEntity() }
                ?: emptyList()
        )
    }
}

/*
 * Holds an ingredient's id and availability as serializable data and converts it into the local
 * ProductDetailsIngredientForAdd entity.
 */
package ru.valdazo.ticktime.data.entity.dto.product.productDetails

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsIngredientForAdd

@Serializable
data class ProductDetailsIngredientForAddDTO(
    val id: Long,
    val isAvailable: Boolean,
) {
    /**
     * Copies both fields positionally into the local entity's constructor.
     */
    fun toLocalEntity() = ProductDetailsIngredientForAdd(
        id,
        isAvailable,
    )
}

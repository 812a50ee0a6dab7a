/*
 * Serializable transfer form of a product detail option and its selected value, turned into the
 * local ProductDetailsOption entity by copying each field.
 */
package ru.valdazo.ticktime.data.entity.dto.product.productDetails

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsOption

@Serializable
data class ProductDetailsOptionDTO (
    val id: Long,
    val name: String,
    val position: Int,
    val valueId: Long,
    val valueName: String,
    val shortValueName: String? = "",
    val valuePosition: Int
    ) {
    /**
     * A shortValueName that arrives as null is mapped to an empty string, so the local entity
     * never receives null here.
     */
    fun toLocalEntity() = ProductDetailsOption(
        id = id,
        name = name,
        position = position,
        valueId = valueId,
        valueName = valueName,
        shortValueName = shortValueName ?: "",
        valuePosition = valuePosition
    )
}

/*
 * Serializable product filter payload that converts itself to the local ProductFilter entity.
 */
package ru.valdazo.ticktime.data.entity.dto.product

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.utils.ImageUrlFormatUtils

@Serializable
data class ProductFilterDTO(
    val id: Long,
    val name: String,
    val description: String,
    val imageUrl: String,
    val position: Int
) {
    /**
     * Arguments are positional: position goes fourth and the image URL, rewritten by
     * ImageUrlFormatUtils, goes last, which differs from this class's field order.
     */
    fun toLocalEntity() = ProductFilter(
        id, name, description, position, ImageUrlFormatUtils.formatImageUrl(imageUrl)
    )
}

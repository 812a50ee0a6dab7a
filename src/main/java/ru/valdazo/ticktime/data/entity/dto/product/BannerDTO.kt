/*
 * Holds a serialized banner record and maps it into the local Banner entity, copying each field
 * and passing only the image address through ImageUrlFormatUtils.
 */
package ru.valdazo.ticktime.data.entity.dto.product

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.Banner
import ru.valdazo.ticktime.utils.ImageUrlFormatUtils

/**
 * With kotlinx serialization, categoryId, productId and promotionId may be absent from the input
 * and then decode as null.
 */
@Serializable
data class BannerDTO(
    val id: Long,
    val name: String,
    val imageForAppUrl: String,
    val position: Int,
    val isActive: Boolean,
    val categoryId: Long? = null,
    val productId: Long? = null,
    val promotionId: Long? = null
) {
    fun toLocalEntity(): Banner {
        // The local entity's imageUrl stores this formatted value, not the raw imageForAppUrl.
        val formattedImageUrl = ImageUrlFormatUtils.formatImageUrl(imageForAppUrl)

        return Banner(
            id = id,
            name = name,
            imageUrl = formattedImageUrl,
            position = position,
            isActive = isActive,
            categoryId = categoryId,
            productId = productId,
            promotionId = promotionId


        )
    }


}

/*
 * Converts a serialized sale record into the local Sale entity, formatting both image URLs on the
 * way.
 */
package ru.valdazo.ticktime.data.entity.dto.sales

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.sales.Sale
import ru.valdazo.ticktime.utils.ImageUrlFormatUtils

/**
 * Only sliderImageUrl has a default, so it alone may be absent from decoded input.
 */
@Serializable
data class SaleDTO constructor(
    val id: Long,
    val name: String,
    val description: String,
    val position: Int,
    val sliderImageUrl: String? = null,
    val mainImageUrl: String,
    val goByClick: Boolean
) {
    fun toLocalEntity(): Sale {
        // goByClick is stored as isConstructorAvailable; every other field keeps its name.
        return Sale(
            id = id,
            name = name,
            description = description,
            position = position,
            sliderImageUrl = ImageUrlFormatUtils.formatImageUrl(sliderImageUrl),
            mainImageUrl = ImageUrlFormatUtils.formatImageUrl(mainImageUrl),
            isConstructorAvailable = goByClick
        )
    }
}

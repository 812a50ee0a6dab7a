/*
 * Holds an ingredient as decoded by kotlinx.serialization and maps it to the local Ingredient
 * entity, formatting the image URL and turning a missing weight into zero.
 */
package ru.valdazo.ticktime.data.entity.dto.product

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.Ingredient
import ru.valdazo.ticktime.utils.ImageUrlFormatUtils

/**
 * A weight absent from the input decodes as 0f, but an explicit null stays null until
 * toLocalEntity maps it.
 */
@Serializable
data class IngredientDTO(
    val id: Long,
    val groupId: Long,
    val name: String,
    val imageUrl: String,
    val price: Float,
    val weight: Float? = 0f,
    val position: Int,
    val maxQuantity: Int,
    val inaccessibleShops: List<Long>
) {
    /**
     * Every field except imageUrl and weight is copied unchanged; inaccessibleShops passes on the
     * same list reference.
     */
    fun toLocalEntity(): Ingredient {
        return Ingredient(
            id = id,
            groupId = groupId,
            name = name,
            imageUrl = ImageUrlFormatUtils.formatImageUrl(imageUrl),
            price = price,
            weight = weight ?: 0f,
            position = position,
            maxQuantity = maxQuantity,
            inaccessibleShops = inaccessibleShops
        )
    }
}

/*
 * Holds a product-details payload decoded with kotlinx.serialization and converts it into the
 * local ProductDetails model.
 */
package ru.valdazo.ticktime.data.entity.dto.product.productDetails

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetails
import ru.valdazo.ticktime.utils.ImageUrlFormatUtils

/**
 * For the nullable nutrition values and filters, the defaults apply only when the key is absent.
 * An explicit null stays null.
 */
@Serializable
data class ProductDetailsDTO(
    val id: Long,
    val name: String,
    val description: String,
    val imageUrl: String,
    val proteins: Float? = 0F,
    val fats: Float? = 0F,
    val carbohydrates: Float? = 0F,
    val calories: Float? = 0F,
    val isFavorite: Boolean,
    val isFree: Boolean = false,
    val products: List<ProductDetailsInnerProductDTO>,
    val filters: List<Long>? = emptyList(),
) {
    /**
     * The image URL goes through ImageUrlFormatUtils, and each inner product is converted by its
     * own toLocalEntity. A null filters value becomes an empty list, while null nutrition values
     * pass through unchanged.
     */
    fun toLocalEntity() = ProductDetails(
        id = id,
        name = name,
        description = description,
        imageUrl = ImageUrlFormatUtils.formatImageUrl(imageUrl),
        isFavorite = isFavorite,
        products = products.map { it.toLocalEntity() },
        proteins = proteins,
        fats = fats,
        carbohydrates = carbohydrates,
        calories = calories,
        filters = filters ?: emptyList()
    )
}

/*
 * Describes one product entry of a product-details payload as read by kotlinx.serialization and
 * converts it into the local ProductDetailsInnerProduct model, with nested options and
 * add-ingredient variants converted by their own toLocalEntity calls.
 */
package ru.valdazo.ticktime.data.entity.dto.product.productDetails

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsInnerProduct
import ru.valdazo.ticktime.utils.ImageUrlFormatUtils

/**
 * weight and filters have defaults, so either key may be missing from the input; an explicit null
 * is still accepted for both.
 */
@Serializable
data class ProductDetailsInnerProductDTO(
    val id: Long,
    val imageUrl: String,
    val price: Float,
    val weight: Float? = 0f,
    val isActive: Boolean,
    val receivingMethods: List<Int>,
    val inaccessibleShops: List<Long>,
    val options: List<ProductDetailsOptionDTO>,
    val filters: List<Long>? = listOf(),
    val ingredientVariantsForAdd: List<ProductDetailsIngredientForAddDTO>,
    val ingredientsForRemove: List<Long>
) {
    /**
     * A null weight becomes 0F, but filters is passed through and can stay null; each
     * receiving-method integer is mapped through ReceivingMethod.toReceivingMethod.
     */
    fun toLocalEntity() = ProductDetailsInnerProduct(
        id = id,
        imageUrl = ImageUrlFormatUtils.formatImageUrl(imageUrl),
        price = price,
        weight = weight ?: 0F,
        isActive = isActive,
        receivingMethods = receivingMethods.map { number ->
            ReceivingMethod.toReceivingMethod(number)
        },
        inaccessibleShops = inaccessibleShops,
        options = options.map { option -> option.toLocalEntity() },
        filters = filters,
        ingredientVariantsForAdd = ingredientVariantsForAdd.map { ingredient ->
            ingredient.toLocalEntity()
        },
        ingredientsForRemove = ingredientsForRemove
    )
}

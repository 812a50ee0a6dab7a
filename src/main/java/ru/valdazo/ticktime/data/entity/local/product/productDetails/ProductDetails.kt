/*
 * Serializable product details with nested inner products, filter ids and nullable nutrition
 * values; isFree falls back to false when absent from input.
 */
package ru.valdazo.ticktime.data.entity.local.product.productDetails

import kotlinx.serialization.Serializable

@Serializable
data class ProductDetails(
    val id: Long,
    val name: String,
    val description: String,
    val imageUrl: String,
    val proteins: Float?,
    val fats: Float?,
    val carbohydrates: Float?,
    val calories: Float?,
    val isFavorite: Boolean,
    val products: List<ProductDetailsInnerProduct>,
    val filters: List<Long>,
    val isFree: Boolean = false
) {
    /**
     * True only when all four nutrition values are null; a 0f value counts as present.
     */
    fun isNutritionalValueEmpty() = proteins == null && fats == null && carbohydrates == null && calories == null
}

/*
 * Serializable nutrition payload in which every field defaults to null, so any of them may be
 * missing from the input; it maps one-to-one onto ProductNutrition.
 */
package ru.valdazo.ticktime.data.entity.dto.product

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.ProductNutrition

@Serializable
data class ProductNutritionDTO(
    val weight: String? = null,
    val proteins: Float? = null,
    val fats: Float? = null,
    val carbohydrates: Float? = null,
    val calories: Float? = null
) {
    /**
     * Nulls are passed through unchanged, with no fallback values applied.
     */
    fun toLocalEntity() = ProductNutrition(
        weight, proteins, fats, carbohydrates, calories
    )
}

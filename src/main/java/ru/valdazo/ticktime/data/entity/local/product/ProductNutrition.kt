/*
 * Holds a product's nutrition values for kotlinx.serialization; each field defaults to null, so
 * missing keys decode without error.
 */
package ru.valdazo.ticktime.data.entity.local.product

import kotlinx.serialization.Serializable

@Serializable
data class ProductNutrition(
    val weight: String? = null,
    val proteins: Float? = null,
    val fats: Float? = null,
    val carbohydrates: Float? = null,
    val calories: Float? = null
)

/*
 * Serializable data carrying one product's id, its quantity and a list of ingredient ids.
 */
package ru.valdazo.ticktime.data.entity.dto.promocode

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.QuantitativeIngredient

/**
 * The kotlinx.serialization plugin generates this serializer, so
 * QuantitativeIngredient.IngredientId must also be serializable.
 */
@Serializable
data class PromoCodeProductRequestDTO(
    val productId: Long,
    val quantity: Int,
    val ingredients: List<QuantitativeIngredient.IngredientId>,
)

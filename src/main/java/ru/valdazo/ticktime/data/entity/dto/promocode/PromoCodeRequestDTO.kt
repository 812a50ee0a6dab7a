/*
 * Bundles a promo code string with integer source and receiving-method codes plus product and
 * promotion lists for kotlinx.serialization.
 */
package ru.valdazo.ticktime.data.entity.dto.promocode

import kotlinx.serialization.Serializable

@Serializable
data class PromoCodeRequestDTO(
    val value: String,
    val source: Int,
    val receivingMethod: Int,
    val products: List<PromoCodeProductRequestDTO>,
    val promotions: List<PromoCodePromotionRequestDTO>
)

/*
 * Serializable payload pairing a productSetId with its product entries; promo-code requests nest
 * it as presents.
 */
package ru.valdazo.ticktime.data.entity.dto.orderResult

import kotlinx.serialization.Serializable

@Serializable
data class NewOrderProductSetRequestDTO(
    val productSetId: Long,
    val products: List<NewOrderProductRequestDTO>
)

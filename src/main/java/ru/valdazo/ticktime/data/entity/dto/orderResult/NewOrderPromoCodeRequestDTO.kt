/*
 * Serializable payload linking a valueId to the product sets chosen as its presents.
 */
package ru.valdazo.ticktime.data.entity.dto.orderResult

import kotlinx.serialization.Serializable

@Serializable
data class NewOrderPromoCodeRequestDTO(
    val valueId: Long,
    val presents: List<NewOrderProductSetRequestDTO>
)

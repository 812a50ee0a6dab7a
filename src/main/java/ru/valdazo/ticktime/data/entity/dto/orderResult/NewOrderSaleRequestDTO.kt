/*
 * Serializable request body for one promotion sale, carrying a quantity and its product sets.
 */
package ru.valdazo.ticktime.data.entity.dto.orderResult

import kotlinx.serialization.Serializable

@Serializable
data class NewOrderSaleRequestDTO(
  val promotionId: Long,
  val quantity: Int,
  val productSets: List<NewOrderProductSetRequestDTO>,
)

/*
 * Serializable payload pairing a payment type id with a nullable oddMoney amount.
 */
package ru.valdazo.ticktime.data.entity.dto.orderResult

import kotlinx.serialization.Serializable

@Serializable
data class NewOrderPaymentRequestDTO(
    val paymentTypeId: Long,
    val oddMoney: Int?
)

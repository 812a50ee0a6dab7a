/*
 * Serializable payload with one required, non-null order id and no default.
 */
package ru.valdazo.ticktime.data.entity.dto.product

import kotlinx.serialization.Serializable

@Serializable
data class RegisterPaymentDTO(
    val orderId :Long,
)

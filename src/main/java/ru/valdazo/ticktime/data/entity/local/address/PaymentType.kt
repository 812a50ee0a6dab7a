/*
 * Serializable record of one payment option, linking an id and description to a payment method.
 */
package ru.valdazo.ticktime.data.entity.local.address

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.PaymentMethod

/**
 * When decoding, a missing isActive field falls back to false.
 */
@Serializable
data class PaymentType(
    val id: Long,
    val description: String,
    val paymentMethod: PaymentMethod,
    val isActive: Boolean = false
)

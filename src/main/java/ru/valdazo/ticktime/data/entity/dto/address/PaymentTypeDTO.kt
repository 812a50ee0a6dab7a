/*
 * Serializable payment type record that converts into the local PaymentType entity.
 */
package ru.valdazo.ticktime.data.entity.dto.address

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.PaymentMethod
import ru.valdazo.ticktime.data.entity.local.address.PaymentType

@Serializable
data class PaymentTypeDTO(
    val id: Long,
    val description: String,
    val type: String
) {
    /**
     * Id and description pass through unchanged, while the type string is mapped by
     * PaymentMethod.toPaymentMethod.
     */
    fun toLocalEntity(): PaymentType = PaymentType(
        id, description, PaymentMethod.toPaymentMethod(type)
    )
}

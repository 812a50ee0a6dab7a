/*
 * Holds a serialized new-order result and converts it to the local NewOrderResponse entity.
 */
package ru.valdazo.ticktime.data.entity.dto.orderResult

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.orderResult.NewOrderResponse

@Serializable
data class NewOrderResponseDTO(
  val orderId: Long,
  val orderNumber: String,
  val amount: Float?,
  val paymentTypeId: Int?,
  val paymentUri: String?,
  val gatewayPaymentId: String?,
) {

  /**
   * Copies each value unchanged, so a null amount or null payment fields stay null in the local
   * entity.
   */
  fun toLocalEntity() = NewOrderResponse(
    orderId = orderId,
    orderNumber = orderNumber,
    amount = amount,
    paymentTypeId = paymentTypeId,
    paymentUri = paymentUri,
    gatewayPaymentId = gatewayPaymentId,
  )

}

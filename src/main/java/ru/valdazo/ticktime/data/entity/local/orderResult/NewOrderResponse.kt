/*
 * Groups an order's id and number with payment details that may be absent.
 */
package ru.valdazo.ticktime.data.entity.local.orderResult

data class NewOrderResponse(
    val orderId: Long,
    val orderNumber: String,
    val amount: Float?,
    val paymentTypeId: Int?,
    val paymentUri: String?,
    val gatewayPaymentId: String?,
)

/*
 * Holds an order as decoded from a serialized response and maps it, with its nested status,
 * products, promotions and promo codes, into the local UserOrder entity. During decoding, the
 * timestamps go through a custom Instant serializer and the status code through an int-based
 * serializer. toLocalEntity then works out the net cost, turns the raw receiving method and
 * payment state into their local types, and converts each nested DTO with its own toLocalEntity.
 */
package ru.valdazo.ticktime.data.entity.dto.userOrder

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.PaymentState
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrder
import ru.valdazo.ticktime.data.entity.serializers.InstantSerializer
import ru.valdazo.ticktime.data.entity.serializers.OrderStatusCodeSerializer

/**
 * Properties with default values may be missing from the input and take those defaults.
 * paymentState is nullable but has no default.
 */
@Serializable
data class UserOrderDTO(
    val id: Long,
    val orderNumber: String,
    val totalCost: Float,
    val spentTickets: Float,
    val accruedTickets: Float,
    val status: StatusDTO,
    val receivingMethod: Int,
    val waitingTime: String?=null,
    val deliveryType: String,
    val deliveryAddress: String?=null,
    val repeatPaymentUrl: String?=null,
    val paymentState: String?,
    val paymentTypeDescription: String? = null,
    @Serializable(with = InstantSerializer.InstantAsResponseString::class)
    val createdAt: Instant,
    @Serializable(with = InstantSerializer.InstantAsResponseString::class)
    val confirmationDateTime: Instant?=null,
    val products: List<UserOrderProductDTO>,
    val promotions: List<UserOrderSalesDTO>? = null,
    val promocodes: List<UserOrderPromoCodeDTO>? = null
) {
    /**
     * cost is totalCost minus spentTickets, so 500 and 120 give 380. Missing promotions or
     * promocodes become empty lists, so sales and promoCodes are never null.
     */
    fun toLocalEntity(): UserOrder {
        return UserOrder(
            id = id,
            orderNumber = orderNumber,
            cost = totalCost - spentTickets,
            totalCost = totalCost,
            spentTickets = spentTickets,
            accruedTickets = accruedTickets,
            status = status.toLocalEntity(),
            receivingMethod = ReceivingMethod.Companion.toReceivingMethod(value = receivingMethod),
            waitingTime = waitingTime,
            deliveryType = deliveryType,
            deliveryAddress = deliveryAddress,
            repeatPaymentUrl = repeatPaymentUrl,
            paymentState = PaymentState.toPaymentState(paymentState),
            paymentTypeDescription = paymentTypeDescription,
            createdAt = createdAt,
            confirmationDateTime = confirmationDateTime,
            products = products.map { it.toLocalEntity() },
            sales = promotions?.map { it.toLocalEntity() } ?: emptyList(),
            promoCodes = promocodes?.map { it.toLocalEntity() } ?: emptyList()
        )
    }

    /**
     * The status code arrives as an int and is decoded straight into UserOrder.StatusCode. Only
     * description may be left out.
     */
    @Serializable
    data class StatusDTO(
        @Serializable(with = OrderStatusCodeSerializer.OrderStatusCodeAsInt::class)
        val statusCode: UserOrder.StatusCode,
        val description: String?=null,
        @Serializable(with = InstantSerializer.InstantAsResponseString::class)
        val assignmentDateTime: Instant
    ){
        /**
         * Copies the three fields one to one, with no further conversion.
         */
        fun toLocalEntity(): UserOrder.Status {
            return UserOrder.Status(
                statusCode = statusCode,
                description = description,
                assignmentDateTime = assignmentDateTime
            )
        }
    }
}

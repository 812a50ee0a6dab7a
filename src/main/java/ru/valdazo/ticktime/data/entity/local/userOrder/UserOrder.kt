/*
 * Holds one user order as a kotlinx-serializable data class, with a nested Status that wraps a
 * StatusCode, its description and assignment time. StatusCode goes through
 * OrderStatusCodeSerializer.OrderStatusCodeAsInt rather than the enum's default name-based form.
 */
package ru.valdazo.ticktime.data.entity.local.userOrder

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.PaymentState
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.serializers.InstantSerializer
import ru.valdazo.ticktime.data.entity.serializers.OrderStatusCodeSerializer

/**
 * No property has a default value, so with default Json settings every key, nullable ones
 * included, must be present when decoding.
 */
@Serializable
data class UserOrder(
    val id: Long,
    val orderNumber: String,
    val cost: Float,
    val totalCost: Float,
    val spentTickets: Float,
    val accruedTickets: Float,
    val status: Status,
    val receivingMethod: ReceivingMethod,
    val waitingTime: String?,
    val deliveryType: String,
    val deliveryAddress: String?,
    val repeatPaymentUrl: String?,
    val paymentState: PaymentState,
    val paymentTypeDescription: String?,
    val createdAt: Instant,
    val confirmationDateTime: Instant?,
    val products: List<UserOrderProduct>,
    val sales: List<UserOrderSale>,
    val promoCodes: List<UserOrderPromoCode>,
) {
    /**
     * assignmentDateTime uses InstantSerializer.InstantAsResponseString, unlike the outer order's
     * Instant fields.
     */
    @Serializable
    data class Status(
        val statusCode: StatusCode,
        val description: String?,
        @Serializable(InstantSerializer.InstantAsResponseString::class) val assignmentDateTime: Instant,
    )

    /**
     * statusId values are spaced unevenly, for example 80, 83 and 85, so codes cannot be derived
     * from ordinals.
     */
    @Serializable(with = OrderStatusCodeSerializer.OrderStatusCodeAsInt::class)
    enum class StatusCode(val statusId: Int) {
        /**
         * Constants are declared in ascending statusId order, from -10 up to 100, so ordinal order
         * and statusId order agree.
         */
        Unknown(-10),
        New(0),
        Confirmed(10),
        Queued(20),
        Preorder(30),
        Cooking(40),
        Prepared(50),
        Assembling(60),
        Assembled(70),
        DeliveryAssembled(80),
        TakenByCourier(83),
        Delivered(85),
        Canceled(90),
        Completed(100)
    }
}

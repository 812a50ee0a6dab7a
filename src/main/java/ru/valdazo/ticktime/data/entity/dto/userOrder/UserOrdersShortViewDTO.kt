/*
 * Turns a serialized page of a user's orders into the local short-view model, converting each item
 * and keeping the next-page flag.
 */
package ru.valdazo.ticktime.data.entity.dto.userOrder

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrder
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderShortInfo
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrdersShortView
import ru.valdazo.ticktime.data.entity.serializers.InstantSerializer
import ru.valdazo.ticktime.data.entity.serializers.OrderStatusCodeSerializer

@Serializable
class UserOrdersShortViewDTO(
    val hasNextPage: Boolean,
    val items: List<ItemDTO>,
) {
    /**
     * Items are mapped in list order, and hasNextPage passes through unchanged, so an empty items
     * list yields an empty local page.
     */
    fun toLocalEntity(): UserOrdersShortView =
        UserOrdersShortView(hasNextPage, items.map { it.toLocalEntity() })

    @Serializable
    data class ItemDTO(
        val id: Long,
        @Serializable(OrderStatusCodeSerializer.OrderStatusCodeAsInt::class)
        val code: UserOrder.StatusCode,
        @Serializable(InstantSerializer.InstantAsResponseString::class)
        val createdAt: Instant,
    ) {
        // Fields are copied one to one, because the field serializers have already produced the
        // local status and Instant types.
        fun toLocalEntity(): UserOrderShortInfo = UserOrderShortInfo(id, code, createdAt)
    }
}

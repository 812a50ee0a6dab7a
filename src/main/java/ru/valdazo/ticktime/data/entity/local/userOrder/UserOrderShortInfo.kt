/*
 * Short summary of one order for lists: id, status code sent as an integer (see
 * OrderStatusCodeSerializer) and creation time sent as an ISO-8601 string.
 */
package ru.valdazo.ticktime.data.entity.local.userOrder

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.serializers.OrderStatusCodeSerializer

@Serializable
data class UserOrderShortInfo(
    val id: Long,
    @Serializable(with = OrderStatusCodeSerializer.OrderStatusCodeAsInt::class)
    val statusCode: UserOrder.StatusCode,
    @Serializable(with = InstantIso8601Serializer::class)
    val createdAt: Instant
)

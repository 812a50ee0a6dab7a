/*
 * Maps UserOrder.StatusCode to its integer statusId when encoding and back when decoding. Decoding
 * never fails on an integer it does not recognise.
 */
package ru.valdazo.ticktime.data.entity.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrder

object OrderStatusCodeSerializer {

    object OrderStatusCodeAsInt : KSerializer<UserOrder.StatusCode> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("OrderStatusCode", PrimitiveKind.INT)

        override fun deserialize(decoder: Decoder): UserOrder.StatusCode {
            val statusId = decoder.decodeInt()
            // Finds the first entry whose statusId matches, falling back to Unknown. For example,
            // if no entry has id 99, then 99 decodes as Unknown, and re-encoding it writes
            // Unknown's own statusId, not 99.
            return UserOrder.StatusCode.entries.firstOrNull { it.statusId == statusId }
                ?: UserOrder.StatusCode.Unknown
        }

        override fun serialize(encoder: Encoder, value: UserOrder.StatusCode) {
            encoder.encodeInt(value.statusId)
        }
    }
}

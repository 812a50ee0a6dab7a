/*
 * Holds two KSerializer objects that turn a kotlinx Instant into a string and back, one using
 * DateTimeUtils' response format and one using its request format. Both decode in the same order:
 * parse the string into a date object, convert it to a java.time Instant, then to a kotlinx
 * Instant. Both encode by passing the value to the matching DateTimeUtils formatting function.
 */
package ru.valdazo.ticktime.data.entity.serializers

import kotlinx.datetime.Instant
import kotlinx.datetime.toKotlinInstant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import ru.valdazo.ticktime.utils.DateTimeUtils

object InstantSerializer {

    object InstantAsResponseString : KSerializer<Instant> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): Instant {
            // If parse returns null, the !! throws a NullPointerException, so decoding fails
            // rather than producing a default time.
            return DateTimeUtils.serverResponseDefaultFormat.parse(decoder.decodeString())!!
                .toInstant().toKotlinInstant()
        }

        override fun serialize(encoder: Encoder, value: Instant) {
            encoder.encodeString(DateTimeUtils.serverResponseDefaultFormatting(value))
        }
    }

    /**
     * Same steps as InstantAsResponseString but with the request format, so a field must pick the
     * object that matches its direction.
     */
    object InstantAsRequestString : KSerializer<Instant> {
        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder): Instant {
            return DateTimeUtils.serverRequestDefaultFormat.parse(decoder.decodeString())!!
                .toInstant().toKotlinInstant()
        }

        override fun serialize(encoder: Encoder, value: Instant) {
            encoder.encodeString(DateTimeUtils.serverRequestDefaultFormatting(value))
        }
    }
}

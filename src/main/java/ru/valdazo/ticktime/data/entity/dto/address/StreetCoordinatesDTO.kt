/*
 * Carries serialized latitude and longitude and copies them, nulls included, into the local
 * StreetCoordinates model without checking their ranges.
 */
package ru.valdazo.ticktime.data.entity.dto.address

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.address.StreetCoordinates

@Serializable
data class StreetCoordinatesDTO(
    val latitude: Double?,
    val longitude: Double?,
) {
    fun toLocalEntity(): StreetCoordinates =
        StreetCoordinates(
            latitude = latitude,
            longitude = longitude,
        )
}

/*
 * Holds restaurant data in a form kotlinx.serialization can read and write, and converts it into
 * the local Restaurant entity.
 */
package ru.valdazo.ticktime.data.entity.dto.address

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.address.Restaurant

@Serializable
data class RestaurantDTO(
    val id: Long,
    val name: String,
    val workingTimeFrom: String?,
    val workingTimeTill: String?,
    val latitude: Double?,
    val longitude: Double?,
    val isAroundTheClockPickup: Boolean
) {
    /**
     * Passes every field through unchanged, so null working times or coordinates stay null in the
     * Restaurant.
     */
    fun toLocalEntity() = Restaurant(
        id = id,
        name = name,
        workingTimeFrom = workingTimeFrom,
        workingTimeTill = workingTimeTill,
        latitude = latitude,
        longitude = longitude,
        isAroundTheClockPickup = isAroundTheClockPickup
    )
}

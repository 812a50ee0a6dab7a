/*
 * Serializable user address record in which fullStreet and house are required, while entrance,
 * code, floor, apartment, commentary and the coordinates may be null.
 */
package ru.valdazo.ticktime.data.entity.dto.address

import kotlinx.serialization.Serializable

@Serializable
data class PostUserAddress(
    val fullStreet: String,
    val house: String,
    val entrance: String?,
    val code: String?,
    val floor: String?,
    val apartment: String?,
    val commentary: String?,
    val longitude: Double?,
    val latitude: Double?
)

/*
 * Serializable latitude and longitude pair where either value may be null, so check before use.
 */
package ru.valdazo.ticktime.data.entity.local.address

import kotlinx.serialization.Serializable

@Serializable
data class StreetCoordinates(
    val latitude: Double?,
    val longitude: Double?
)

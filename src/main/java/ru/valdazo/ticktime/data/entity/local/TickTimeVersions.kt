/*
 * Serializable record of supported API version numbers and a minimum Android version.
 */
package ru.valdazo.ticktime.data.entity.local

import kotlinx.serialization.Serializable

@Serializable
data class TickTimeVersions(
    val apiVersions: List<Int>,
    val minAndroidVersion: Int
)

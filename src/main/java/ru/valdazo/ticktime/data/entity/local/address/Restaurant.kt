/*
 * Serializable restaurant record whose only behaviour is rendering its opening hours as a Russian
 * phrase.
 */
package ru.valdazo.ticktime.data.entity.local.address

import kotlinx.serialization.Serializable

@Serializable
data class Restaurant(
    val id: Long, val name: String,
    val workingTimeFrom: String?, val workingTimeTill: String?,
    val latitude: Double?, val longitude: Double?,
    val isAroundTheClockPickup: Boolean, val isActive: Boolean = false
) {
    fun formatWorkingTime(): String {
        val sb = StringBuilder()
        sb.append(if (workingTimeFrom.isNullOrBlank()) "" else "С $workingTimeFrom")
        // Each bound is skipped when null or blank, so a missing start leaves a leading space,
        // e.g. " до 22:00", and both missing give "".
        sb.append(if (workingTimeTill.isNullOrBlank()) "" else " до $workingTimeTill")
        return sb.toString()
    }
}

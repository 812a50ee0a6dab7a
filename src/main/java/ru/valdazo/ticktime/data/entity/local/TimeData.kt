/*
 * Java-serializable time holders: one hour with its minute strings, and a chosen hour and minute
 * that may be null.
 */
package ru.valdazo.ticktime.data.entity.local

import java.io.Serializable

data class TimeData(
    val hour: String,
    val minutes: List<String>
) : Serializable {
    data class ChosenTimeData(
        val hour: String?,
        val minute: String?
    ) : Serializable
}

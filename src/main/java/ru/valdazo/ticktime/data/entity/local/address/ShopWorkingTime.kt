/*
 * Holds a serializable shop schedule: an optional date plus periods, each with a nullable hour and
 * minute strings.
 */
package ru.valdazo.ticktime.data.entity.local.address

import kotlinx.serialization.Serializable

@Serializable
data class ShopWorkingTime(
    val date: String?,

    val periods: List<Period>,
) {
    @Serializable
    data class Period(
        val hour: String?,
        val minutes: List<String>?
    )
}

/*
 * Carries a serialized working-time record, a date and periods of an hour with minute strings, and
 * converts it, period by period, into the local ShopWorkingTime model.
 */
package ru.valdazo.ticktime.data.entity.dto.address

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.address.ShopWorkingTime

@Serializable
data class ShopWorkingTimeDTO(
    val date: String?,
    val periods: List<Period>?,
) {
    @Serializable
    data class Period(
        val hour: String?,
        val minutes: List<String>?,
    ) {
        fun toLocalEntity(): ShopWorkingTime.Period =
            ShopWorkingTime.Period(
                hour = hour,
                minutes = minutes,
            )
    }

    /**
     * A null period list becomes empty; other nulls pass through.
     */
    fun toLocalEntity(): ShopWorkingTime =
        ShopWorkingTime(
            date = date,
            periods = periods?.map(Period::toLocalEntity) ?: emptyList(),
        )
}

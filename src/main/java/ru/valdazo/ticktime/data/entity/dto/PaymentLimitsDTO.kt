/*
 * Serializable nullable offline and online maximum sums, mappable to the local PaymentLimits
 * entity.
 */
package ru.valdazo.ticktime.data.entity.dto

import ru.valdazo.ticktime.data.entity.local.PaymentLimits
import kotlinx.serialization.Serializable

@Serializable
data class PaymentLimitsDTO(
    val maxSumForOffline: Float?,
    val maxSumForOnline: Float?
) {
    /**
     * Copies both values as they are, nulls included.
     */
    fun toLocalEntity() = PaymentLimits(
        maxSumForOffline = maxSumForOffline,
        maxSumForOnline = maxSumForOnline
    )
}

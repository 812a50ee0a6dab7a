/*
 * Pairs optional offline and online payment caps; hasLimits is true when either cap is set.
 */
package ru.valdazo.ticktime.data.entity.local

data class PaymentLimits(
    val maxSumForOffline: Float?,
    val maxSumForOnline: Float?
) {
    val hasLimits: Boolean
        get() = maxSumForOffline != null || maxSumForOnline != null
}

/*
 * Bundles a receiving method with the id and name of an address.
 */
package ru.valdazo.ticktime.data.entity.local

data class ReceivingDetails(
    val receivingMethod: ReceivingMethod,
    val addressId: Long,
    val addressName: String
)

/*
 * Serializable record pairing one group id with a list of ids.
 */
package ru.valdazo.ticktime.data.entity.local.sales

import kotlinx.serialization.Serializable

@Serializable
data class SetProduct(
    val groupId: Long,
    val ids: List<Long>
)

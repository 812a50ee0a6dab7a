/*
 * Serializable record of a named product set, its count and the SetProduct entries it holds.
 */
package ru.valdazo.ticktime.data.entity.local.sales

import kotlinx.serialization.Serializable

@Serializable
data class ProductSetInfo(
    val id: Long,
    val displayName: String,
    val count: Int,
    val products: List<SetProduct>
)

/*
 * Serializable record of a sale's id, name, price, discount and the product sets it includes.
 */
package ru.valdazo.ticktime.data.entity.local.sales

import kotlinx.serialization.Serializable

@Serializable
data class SaleDetailsInfo(
    val id: Long,
    val name: String,
    val price: Float,
    val discount: Float,
    val productSets: List<ProductSetInfo>
)

/*
 * Holds one product-details option and its selected value, each with its own name and position.
 */
package ru.valdazo.ticktime.data.entity.local.product.productDetails

import kotlinx.serialization.Serializable

/**
 * Also implements java.io.Serializable, so it works with both serialization mechanisms.
 */
@Serializable
data class ProductDetailsOption(
    val id: Long,
    val name: String,
    val position: Int,
    val valueId: Long,
    val valueName: String,
    val shortValueName: String? = "",
    val valuePosition: Int
) : java.io.Serializable {
}

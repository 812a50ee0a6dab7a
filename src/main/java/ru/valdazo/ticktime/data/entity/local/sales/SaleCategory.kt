/*
 * Serializable record tying a sale entry to a promotion category id, holding a count, a free flag
 * and its products.
 */
package ru.valdazo.ticktime.data.entity.local.sales

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.Product

@Serializable
data class SaleCategory(
    val id: Long,
    val promotionCategoryId: Long,
    val count: Int,
    val isFree: Boolean,
    val products: List<Product>
)

/*
 * Holds one banner as a serializable record; when decoding, missing category, product or promotion
 * ids become null and clickability becomes false.
 */
package ru.valdazo.ticktime.data.entity.local.product

import kotlinx.serialization.Serializable

@Serializable
data class Banner(
    val id: Long,
    val name: String,
    val imageUrl: String,
    val position: Int,
    val isActive: Boolean,
    val categoryId: Long? = null,
    val productId: Long? = null,
    val promotionId: Long? = null,
    val isPromotionClickable: Boolean = false
)

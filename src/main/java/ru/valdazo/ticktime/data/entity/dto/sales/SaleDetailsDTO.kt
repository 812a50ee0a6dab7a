/*
 * Serializable sale payload, turned into the local SaleDetailsInfo record by toLocalEntity.
 */
package ru.valdazo.ticktime.data.entity.dto.sales

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.sales.SaleDetailsInfo

@Serializable
data class SaleDetailsDTO(
    val id: Long,
    val name: String,
    val price: Float?,
    val discount: Float?,
    val productSets: List<ProductSetInfoDTO>,
) {
    /**
     * Null price or discount becomes 0f, indistinguishable from a real zero afterwards; product
     * sets keep their order.
     */
    fun toLocalEntity(): SaleDetailsInfo {
        return SaleDetailsInfo(
            id = id,
            name = name,
            price = this.price ?: 0f,
            discount = this.discount ?: 0f,
            productSets = productSets.map { it.toLocalEntity() }
        )
    }
}

/*
 * Holds a serialized sale category and converts it to the local SaleCategory model.
 */
package ru.valdazo.ticktime.data.entity.dto.sales

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.dto.product.ProductDTO
import ru.valdazo.ticktime.data.entity.local.sales.SaleCategory

@Serializable
data class SaleCategoryDTO(
    val id: Long,
    val promotionCategoryId: Long,
    val count: Int,
    val isFree: Boolean,
    val products: List<ProductDTO>
) {
    /**
     * Copies id, promotionCategoryId, count and isFree unchanged and converts each ProductDTO in
     * list order through its own toLocalEntity.
     */
    fun toLocalEntity(): SaleCategory {
        return SaleCategory(
            id = id,
            promotionCategoryId = promotionCategoryId,
            count = count,
            isFree = isFree,
            products = products.map { it.toLocalEntity() }
        )
    }
}

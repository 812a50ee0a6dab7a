/*
 * Holds a serialized product set and converts it to the local ProductSetInfo model.
 */
package ru.valdazo.ticktime.data.entity.dto.sales

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.sales.ProductSetInfo

@Serializable
data class ProductSetInfoDTO(
    val id: Long,
    val displayName: String,
    val count: Int,
    val products: List<SetProductDTO>
) {
    /**
     * Copies fields unchanged and maps each nested product in order; an empty list stays empty.
     */
    fun toLocalEntity(): ProductSetInfo {
        return ProductSetInfo(
            id = id,
            displayName = displayName,
            count = count,
            products = products.map { it.toLocalEntity() }
        )
    }
}

/*
 * Holds a serialized sale record and converts it into the local sale entity.
 */
package ru.valdazo.ticktime.data.entity.dto.userOrder

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderSale

@Serializable
data class UserOrderSalesDTO(
    val id: Long,
    val promotionId: Long,
    val name: String,
    val quantity: Int,
    val totalCost: Float,
    val presents: List<UserOrderSetDTO>
) {
    /**
     * Presents are flattened: each set's products convert into one list, losing set grouping and
     * id.
     */
    fun toLocalEntity() = UserOrderSale(
        promotionId = promotionId,
        name = name,
        totalCost = totalCost,
        quantity = quantity,
        presents = presents.flatMap { sale ->
            sale.products.map { it.toLocalEntity() }
        }
    )
}

package ru.valdazo.ticktime.data.entity.dto.userOrder

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.userOrder.UserOrderPromoCode

@Serializable
data class UserOrderPromoCodeDTO(
    val id: Long,
    val promocodeId: Long,
    val name: String,
    val valueId: Long,
    val value: String?,
    val discount: Float?,
    val presents: List<UserOrderSetDTO>?
) {
    fun toLocalEntity(): UserOrderPromoCode {
        // Presents flatten each set's products into one list and stay null when absent; a null
        // value becomes empty; promocodeId is dropped.
        return UserOrderPromoCode(
            id = id,
            promoCodeValueId = valueId,
            name = name,
            value = value ?: "",
            discount = discount,
            presents = presents?.flatMap { it.products.map { product -> product.toLocalEntity() } }
        )
    }
}

/*
 * Stores an applied promo code as a Room row and converts it into an order request, with each
 * present set and its products becoming nested request DTOs.
 */
package ru.valdazo.ticktime.data.entity.local.product.cart

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.dto.orderResult.NewOrderProductSetRequestDTO
import ru.valdazo.ticktime.data.entity.dto.orderResult.NewOrderPromoCodeRequestDTO
import ru.valdazo.ticktime.data.entity.local.sales.ProductForSale

/**
 * promoCodeId is the primary key, so there is at most one row per promo code id.
 */
@Entity
@Serializable
data class PromoCodeCartProduct(
    @PrimaryKey val promoCodeId: Long,
    val promoCodeValueId: Long,
    val promoCodeValue: String,
    val discount: Float,
    val presentsSets: List<PresentsSet>,
    val forDeliveryNoLimit: Boolean,
) {
    @Serializable
    data class PresentsSet(val id: Long, val name: String, val products: List<ProductForSale>) {
        fun toNewOrderProductSetRequest(): NewOrderProductSetRequestDTO {
            // An empty product list gives a set request with an empty product list.
            return NewOrderProductSetRequestDTO(id, products.map { it.toNewOrderProductRequest() })
        }
    }
    fun toNewOrderPromoCodeRequest(): NewOrderPromoCodeRequestDTO {
        // Sends promoCodeValueId, not promoCodeId; discount, promoCodeValue and forDeliveryNoLimit
        // are not part of the request.
        return NewOrderPromoCodeRequestDTO(promoCodeValueId, presentsSets.map { it.toNewOrderProductSetRequest() })
    }
}

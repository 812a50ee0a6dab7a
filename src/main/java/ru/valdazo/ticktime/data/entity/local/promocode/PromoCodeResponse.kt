/*
 * Carries a promo code with its discount and present sets, serializable through both kotlinx and
 * Java serialization, and turns it into a cart product that pairs the code with the sale
 * categories passed in.
 */
package ru.valdazo.ticktime.data.entity.local.promocode

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.sales.UISaleCategory

@Serializable
data class PromoCodeResponse(
    val promoCodeId: Long,
    val promoCodeName: String,
    val valueId: Long,
    val valueName: String,
    val discount: Float,
    val forDeliveryNoLimit: Boolean,
    val presentsSets: List<PromoCodePresentsSetResponse>,
) : java.io.Serializable {
    fun toDataBaseEntity(
        categories: List<UISaleCategory>,
        discountOverride: Float? = null,
    ): PromoCodeCartProduct {
        return PromoCodeCartProduct(
            promoCodeId = this.promoCodeId,
            promoCodeValueId = this.valueId,
            promoCodeValue = this.promoCodeName,
            discount = discountOverride ?: this.discount,
            presentsSets = categories.map {
                PromoCodeCartProduct.PresentsSet(
                    id = it.id,
                    name = it.name,
                    products = it.chosenProducts
                )
            },
            forDeliveryNoLimit = this.forDeliveryNoLimit
        )
    }
}

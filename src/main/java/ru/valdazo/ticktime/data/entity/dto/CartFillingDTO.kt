/*
 * Describes the serialized contents of a cart, meaning products with ingredient changes,
 * promotions and promo codes, and turns it into the local CartFilling model. Each nested class
 * maps itself to the matching local type.
 */
package ru.valdazo.ticktime.data.entity.dto

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.CartFilling

@Serializable
data class CartFillingDTO(
    val items: List<Product>,
    val promotions: List<Sale>,
    val promocodes: List<PromoCode>,
    val hasChanges: Boolean?
) {
    /**
     * A null hasChanges becomes false, so the local entity always gets a definite flag. Each list
     * is mapped element by element and keeps its order.
     */
    fun toLocalEntity() = CartFilling(
        products = items.map { it.toLocalEntity() },
        sales = promotions.map { it.toLocalEntity() },
        promoCodes = promocodes.map { it.toLocalEntity() },
        hasChanges = hasChanges ?: false
    )

    @Serializable
    data class Product(
        val productId: Long,
        val ingredientsForAdd: List<Long>,
        val ingredientsForRemove: List<Long>
    ) {
        fun toLocalEntity() = CartFilling.Product(
            productId = productId,
            ingredientsForAdd = ingredientsForAdd,
            ingredientsForRemove = ingredientsForRemove,
        )
    }

    @Serializable
    data class PromoCode(
        val promocodeValueId: Long,
        val presents: List<Long>
    ) {
        /**
         * The local field is spelled promoCodeValueId. The id and the presents list pass through
         * unchanged.
         */
        fun toLocalEntity() = CartFilling.PromoCode(
            promoCodeValueId = promocodeValueId,
            presents = presents,
        )
    }

    @Serializable
    data class Sale(
        val promotionId: Long,
        val productIds: List<Long>
    ) {
        fun toLocalEntity() = CartFilling.Sale(
            promotionId = promotionId,
            productIds = productIds,
        )
    }
}

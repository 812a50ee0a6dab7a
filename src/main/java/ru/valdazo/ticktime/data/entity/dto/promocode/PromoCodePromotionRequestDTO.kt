/*
 * Serializable payload that nests a promotion's id and quantity over product sets, each of which
 * holds products with their own quantity and ingredient ids.
 */
package ru.valdazo.ticktime.data.entity.dto.promocode

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.product.QuantitativeIngredient

@Serializable
data class PromoCodePromotionRequestDTO(
    val promotionId: Long,
    val quantity: Int,
    val productSets: List<ProductSet>
) {

    @Serializable
    data class ProductSet(
        val id: Long,
        val products: List<Product>
    ) {

        /**
         * Each product lists its ingredients as QuantitativeIngredient.IngredientId values, not as
         * whole ingredient objects.
         */
        @Serializable
        data class Product(
            val productId: Long,
            val quantity: Int,
            val ingredients: List<QuantitativeIngredient.IngredientId>,
        )
    }
}

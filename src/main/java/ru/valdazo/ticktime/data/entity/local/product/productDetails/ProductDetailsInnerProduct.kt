/*
 * Holds one product's details (price, weight, active flag, receiving methods, options and
 * ingredients that can be added or removed) and supplies a placeholder instance.
 */
package ru.valdazo.ticktime.data.entity.local.product.productDetails

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.Receivable
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod

/**
 * Both kotlinx and java.io serialization apply; receivingMethods and inaccessibleShops implement
 * Receivable.
 */
@Serializable
data class ProductDetailsInnerProduct(
    val id: Long,
    val imageUrl: String,
    val price: Float,
    val weight: Float,
    val isActive: Boolean,
    override val receivingMethods: List<ReceivingMethod>,
    override val inaccessibleShops: List<Long> = listOf(),
    val options: List<ProductDetailsOption>,
    val filters: List<Long>? = listOf(),
    val ingredientVariantsForAdd: List<ProductDetailsIngredientForAdd>,
    val ingredientsForRemove: List<Long>,
) : java.io.Serializable, Receivable {
    companion object {
        /**
         * The placeholder uses id -1 and empty values, but filters is null here rather than the
         * constructor's empty-list default, so callers must handle null.
         */
        fun getDefaultValue() = ProductDetailsInnerProduct(
            id = -1L,
            imageUrl =  "",
            price = 0F,
            weight = 0F,
            isActive = false,
            receivingMethods = listOf(),
            inaccessibleShops = listOf(),
            options = listOf(),
            filters = null,
            ingredientVariantsForAdd = listOf(),
            ingredientsForRemove = listOf(),
        )
    }
}

/*
 * Serializable order line whose total price is derived from unit price, quantity and added
 * ingredients.
 */
package ru.valdazo.ticktime.data.entity.local.userOrder

import kotlinx.serialization.Serializable

@Serializable
data class UserOrderProduct(
    val name: String,
    val quantity: Int,
    val price: Float,
    val options: List<Option>,
    val ingredientsToAdd: List<UserOrderAddedIngredient>,
    val ingredientsToRemove: List<UserOrderRemovedIngredient>
) {
    @Serializable
    data class Option(
        val id: Long,
        val name: String,
        val position: Int,
        val valueName: String
    )

    val totalPrice: Float
        get() {
            val baseTotalPrice: Float = price * quantity
            // Added ingredients are costed per product unit, so their sum is multiplied by
            // quantity: price 2, quantity 3, one ingredient 0.5 × 2 gives 6 + 1 × 3 = 9; removed
            // ingredients never lower it.
            val totalPriceOfAddedIngredients: Float =
                ingredientsToAdd.sumOf { it.price.toDouble() * it.quantity }.toFloat() * quantity
            return baseTotalPrice + totalPriceOfAddedIngredients
        }
}

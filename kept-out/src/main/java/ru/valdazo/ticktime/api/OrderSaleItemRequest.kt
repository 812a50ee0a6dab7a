/*
 * Request body for one sale item, with optional variant and ingredient changes.
 */
package ru.valdazo.ticktime.api

data class OrderSaleItemRequest(
    val productId: Int,
    val variantId: Int?,
    val quantity: Int,
    val promotionCategoryId: Int,
    val ingredientsToRemove: List<Int>?,
    val ingredientsToAdd: List<IngredientToAddRequest>?
)

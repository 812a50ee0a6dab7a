/*
 * Request data for one ordered product, with an optional variant and ingredient changes.
 */
package ru.valdazo.ticktime.api

data class OrderItemRequest(
    val productId: Int,
    val variantId: Int?,
    val quantity: Int,
    val ingredientsToRemove: List<Int>?,
    val ingredientsToAdd: List<IngredientToAddRequest>?

)

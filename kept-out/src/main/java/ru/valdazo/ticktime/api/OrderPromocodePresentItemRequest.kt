package ru.valdazo.ticktime.api

// для создания запроса
data class OrderPromocodePresentItemRequest(
    val id: Int,
    val productId: Int,
    val variantId: Int?,
    val quantity: Int,
    val ingredientsToRemove: List<Int>?,
    val ingredientsToAdd: List<IngredientToAddRequest>?,
    val ingredients: List<IngredientToAddRequest>
)

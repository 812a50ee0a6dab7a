/*
 * Request data for a promotion: its id, quantity and chosen items.
 */
package ru.valdazo.ticktime.api

data class OrderPromotionRequest(
    val promotionId: Int,
    val quantity: Int,
    val promotionItems: List<OrderSaleItemRequest>
)

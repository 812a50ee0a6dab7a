/*
 * Request body for applying a promo code to order items.
 */
package ru.valdazo.ticktime.api

data class PromocodeRequest(
    val value: String,
    val sourceId: Int = 1,
    val items: List<OrderItemRequest>
)

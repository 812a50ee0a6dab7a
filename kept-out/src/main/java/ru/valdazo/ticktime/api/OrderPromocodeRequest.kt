/*
 * Pairs a promo code value id with its list of present items.
 */
package ru.valdazo.ticktime.api

data class OrderPromocodeRequest(
    val promoCodeValueId: Int,
    val presents: List<OrderPromocodePresentItemRequest>
)

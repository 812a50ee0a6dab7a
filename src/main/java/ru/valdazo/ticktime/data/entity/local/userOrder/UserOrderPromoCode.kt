/*
 * Serializable promo code on a user order; discount and gift products are each nullable, so either
 * may be absent.
 */
package ru.valdazo.ticktime.data.entity.local.userOrder

import kotlinx.serialization.Serializable

@Serializable
data class UserOrderPromoCode(
    val id: Long,
    val promoCodeValueId: Long,
    val name: String,
    val value: String,
    val discount: Float?,
    val presents: List<UserOrderProduct>?
)

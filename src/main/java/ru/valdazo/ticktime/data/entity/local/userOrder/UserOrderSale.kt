/*
 * Serializable promotion line of a user order, carrying its gift products.
 */
package ru.valdazo.ticktime.data.entity.local.userOrder

import kotlinx.serialization.Serializable

@Serializable
data class UserOrderSale(
    val   promotionId:Long,
    val   name:       String,
    val   totalCost:  Float,
    val   quantity:   Int,
    val   presents:   List<UserOrderProduct>,
) {
    /**
     * Getter without a backing field, so it is not serialized; a cost of 2.5 times a quantity of 3
     * gives 7.5.
     */
    val totalPrice get() = totalCost*quantity
}

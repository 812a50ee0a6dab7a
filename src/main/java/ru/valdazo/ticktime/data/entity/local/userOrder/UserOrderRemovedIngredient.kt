/*
 * Serializable record of one removed ingredient, identified only by its name string.
 */
package ru.valdazo.ticktime.data.entity.local.userOrder

import kotlinx.serialization.Serializable

@Serializable
data class UserOrderRemovedIngredient(
    val name: String
)

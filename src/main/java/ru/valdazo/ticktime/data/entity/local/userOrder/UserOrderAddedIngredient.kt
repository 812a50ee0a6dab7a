/*
 * Holds one added ingredient's name, quantity and price, serializable with kotlinx.serialization.
 */
package ru.valdazo.ticktime.data.entity.local.userOrder

import kotlinx.serialization.Serializable

/**
 * Properties are encoded under their Kotlin names.
 */
@Serializable
data class UserOrderAddedIngredient(
    val name : String,
    val quantity : Int,
    val price : Float,
)

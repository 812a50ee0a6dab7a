/*
 * Holds one product filter's fields for kotlinx.serialization; none has a default, so every field
 * must be present when it is decoded.
 */
package ru.valdazo.ticktime.data.entity.local.product

import kotlinx.serialization.Serializable

@Serializable
data class ProductFilter(
    val id: Long,
    val name: String,
    val description: String,
    val position: Int,
    val imageUrl: String
)

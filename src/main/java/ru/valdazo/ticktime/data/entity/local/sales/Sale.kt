/*
 * Serializable sale record carrying name, description, position, slider and main image URLs, and
 * the isConstructorAvailable flag.
 */
package ru.valdazo.ticktime.data.entity.local.sales

import kotlinx.serialization.Serializable

@Serializable
data class Sale(
    val id: Long,
    val name: String,
    val description: String,
    val position: Int,
    val sliderImageUrl: String,
    val mainImageUrl: String,
    val isConstructorAvailable: Boolean,
)

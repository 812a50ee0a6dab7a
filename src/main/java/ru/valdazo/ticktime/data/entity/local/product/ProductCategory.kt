/*
 * Immutable record of one product category, holding its name, image, position and forCart flag.
 */
package ru.valdazo.ticktime.data.entity.local.product

import kotlinx.serialization.Serializable

/**
 * Serializable through kotlinx.serialization and also through Java object streams.
 */
@Serializable
data class ProductCategory(
    val id: Long,
    val name: String,
    val imageUrl: String,
    val position: Int,
    val forCart: Boolean,
) : java.io.Serializable

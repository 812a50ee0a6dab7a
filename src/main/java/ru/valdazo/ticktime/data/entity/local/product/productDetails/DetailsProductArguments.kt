package ru.valdazo.ticktime.data.entity.local.product.productDetails

import kotlinx.serialization.Serializable

/**
 * Serializable both ways; missing categories decode to an empty list.
 */
@Serializable
class DetailsProductArguments(
    val productId: Long,
    val categories: List<Long> = emptyList(),
): java.io.Serializable

/*
 * Holds an ingredient id and availability flag, serializable with kotlinx.serialization and Java
 * serialization.
 */
package ru.valdazo.ticktime.data.entity.local.product.productDetails

@kotlinx.serialization.Serializable
data class ProductDetailsIngredientForAdd(
    val id: Long,
    val isAvailable: Boolean,
) : java.io.Serializable

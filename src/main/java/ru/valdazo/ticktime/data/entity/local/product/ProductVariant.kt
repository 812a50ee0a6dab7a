/*
 * Models one product variant by id, price, option flag and category ids, with the receiving
 * methods and inaccessible shop ids that Receivable requires.
 */
package ru.valdazo.ticktime.data.entity.local.product

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.Receivable
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod

/**
 * Supports both kotlinx.serialization and Java serialization.
 */
@Serializable
data class ProductVariant(
    val id: Long,
    val price: Float,
    val hasOptions: Boolean,
    val categories: List<Long>,
    override val receivingMethods: List<ReceivingMethod>,
    override val inaccessibleShops: List<Long>
) : java.io.Serializable, Receivable

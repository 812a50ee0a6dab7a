/*
 * Immutable record of one ingredient inside a group, holding its name, image URL, price, weight,
 * position and maximum quantity.
 */
package ru.valdazo.ticktime.data.entity.local.product

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.ReceivingBlocker

/**
 * Both kotlinx.serialization and java.io.Serializable apply. inaccessibleShops overrides the
 * ReceivingBlocker property with a list of Long ids.
 */
@Serializable
data class Ingredient(
    val id: Long,
    val groupId: Long,
    val name: String,
    val imageUrl: String,
    val price: Float,
    val weight: Float,
    val position: Int,
    val maxQuantity: Int,
    override val inaccessibleShops: List<Long>
): java.io.Serializable, ReceivingBlocker

/*
 * Immutable product record with its options and receiving methods, annotated for kotlinx
 * serialization and also implementing java.io.Serializable so either mechanism can carry it.
 */
package ru.valdazo.ticktime.data.entity.local.promocode

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod

@Serializable
data class PromoCodeProduct(
    val id: Long,
    val groupId: Long,
    val name: String,
    val price: Float,
    val isActive: Boolean,
    val isDeleted: Boolean,
    val options: List<Option>,
    val receivingMethods: List<ReceivingMethod>,
) : java.io.Serializable {
    /**
     * Each option stores one option and one value as flat fields, each with its own id, name and
     * position; nothing here sorts by the positions.
     */
    @Serializable
    data class Option(
        val id: Long,
        val name: String,
        val position: Int,
        val valueId: Long,
        val valueName: String,
        val valuePosition: Int,
    ) : java.io.Serializable
}

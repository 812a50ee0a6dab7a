/*
 * Carries a serializable product variant whose fields may be null, and converts it to the local
 * ProductVariant, replacing each null with zero, false or an empty list.
 */
package ru.valdazo.ticktime.data.entity.dto.product

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.ProductVariant

@Serializable
class ProductVariantDTO(
    val id: Long?                           = 0,
    val price: Float?                       = null,
    val hasOptions: Boolean?                = false,
    val categories: List<Long>?             = listOf(),
    val receivingMethods: List<Int>?        = listOf(),
    val inaccessibleShops: List<Long>?      = listOf(),
) {

    /**
     * Receiving methods arrive as integer codes, each mapped through
     * ReceivingMethod.toReceivingMethod; the other lists pass through unchanged.
     */
    fun toLocalEntity() =
        ProductVariant(
            id = id ?: 0,
            price = price ?: 0.0f,
            hasOptions = hasOptions ?: false,
            categories = categories ?: listOf(),
            receivingMethods = (receivingMethods?.map { ReceivingMethod.toReceivingMethod(it) } ?: listOf()),
            inaccessibleShops = inaccessibleShops ?: listOf()
        )

}

/*
 * Holds a promo code's present set as sent by the server, with nested products and their chosen
 * option values, and converts it into local entities. Calling toLocalEntity on the top object
 * converts the whole tree, since each level maps its own child list. Receiving methods arrive as
 * integer codes and become ReceivingMethod values during conversion.
 */
package ru.valdazo.ticktime.data.entity.dto.promocode

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodePresentsSetResponse
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeProduct

@Serializable
data class PromoCodePresentResponseDTO(
    val id: Long,
    val displayName: String,
    val count: Int,
    val isActive: Boolean,
    val products: List<Product>
) {
    /**
     * Each product is converted through Product.toLocalEntity, keeping list order, and an empty
     * list gives an empty list.
     */
    fun toLocalEntity() = PromoCodePresentsSetResponse(
        id = id,
        displayName = displayName,
        count = count,
        isActive = isActive,
        products = products.map { it.toLocalEntity() }
    )
    @Serializable
    data class Product(
        val id: Long,
        val groupId: Long,
        val name: String,
        val price: Float,
        val isActive: Boolean,
        val isDeleted: Boolean,
        val options: List<Option>,
        val receivingMethods: List<Int>
    ) {
        fun toLocalEntity() = PromoCodeProduct(
            id = id,
            groupId = groupId,
            name = name,
            price = price,
            isActive = isActive,
            isDeleted = isDeleted,
            options = options.map { it.toLocalEntity() },
            receivingMethods = receivingMethods.map {
                // Each integer code is converted one by one, keeping the server's order.
                ReceivingMethod.toReceivingMethod(it)
            }
        )

        @Serializable
        data class Option(
            val id: Long,
            val name: String,
            val position: Int,
            val valueId: Long,
            val valueName: String,
            val valuePosition: Int
        ) {
            // Copies every field unchanged into the local option type.
            fun toLocalEntity() = PromoCodeProduct.Option(
                id = id,
                name = name,
                position = position,
                valueId = valueId,
                valueName = valueName,
                valuePosition = valuePosition
            )
        }
    }
}

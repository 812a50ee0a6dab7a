/*
 * A cart line that Room stores as an entity and that can be serialized, holding the chosen
 * variant, its quantity, unit price, receiving methods and ingredient changes. It turns itself
 * into request DTOs for promo-code checks and for order creation. Both converters send variantId
 * as the product id, not productId.
 */
package ru.valdazo.ticktime.data.entity.local.product.cart

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.Receivable
import ru.valdazo.ticktime.data.entity.dto.orderResult.NewOrderProductRequestDTO
import ru.valdazo.ticktime.data.entity.dto.promocode.PromoCodeProductRequestDTO
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Ingredient
import ru.valdazo.ticktime.data.entity.local.product.QuantitativeIngredient
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsInnerProduct

@Entity
@Serializable
data class DefaultCartProduct(
    @PrimaryKey val id: String,
    val productId: Long,
    val variantId: Long,
    val name: String,
    val imageUrl: String,
    val quantity: Int,
    val price: Float,
    override val receivingMethods: List<ReceivingMethod>,
    override val inaccessibleShops: List<Long> = listOf(),
    val innerProduct: ProductDetailsInnerProduct? = null,
    val ingredientsForAdd: List<QuantitativeIngredient> = emptyList(),
    val ingredientsForRemove: List<Ingredient> = emptyList(),
) : java.io.Serializable, Receivable {

    /**
     * Computed on each read, with no backing field: a price of 2.5 and a quantity of 3 give 7.5.
     */
    val totalPrice: Float
        get() = price * quantity

    //Адаптеры
    fun toPromoCodeProductRequest(): PromoCodeProductRequestDTO {
        // Only the added ingredients go into the promo-code request; ingredientsForRemove is left
        // out.
        return PromoCodeProductRequestDTO(
            productId = variantId,
            quantity = quantity,
            ingredients = ingredientsForAdd.map { it.toIngredientId() },
        )
    }

    fun toNewOrderProductRequest(): NewOrderProductRequestDTO {
        // Added ingredients are mapped through toIngredientId, while removed ones are sent by
        // their groupId.
        return NewOrderProductRequestDTO(
            productId = variantId,
            quantity = quantity,
            ingredientsForAdd = ingredientsForAdd.map { it.toIngredientId() },
            ingredientsForRemove = ingredientsForRemove.map { it.groupId }
        )
    }
}

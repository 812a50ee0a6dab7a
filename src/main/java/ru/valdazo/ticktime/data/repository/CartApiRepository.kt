/*
 * Turns the local cart into a CartFillingDTO and sends it to ApiService.checkCartFilling for
 * checking. The reply is mapped to a local CartFilling. Regular products, promotion sets and an
 * optional promo code each become their own DTO list. The pickup address is attached as the shop
 * id.
 */
package ru.valdazo.ticktime.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import ru.valdazo.ticktime.api.ApiService
import ru.valdazo.ticktime.data.entity.dto.CartFillingDTO
import ru.valdazo.ticktime.data.entity.local.CartFilling
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct

@Singleton
class CartApiRepository @Inject constructor(
    private val apiService: ApiService,
) {
    suspend fun checkCartFilling(
        defaultCartProducts: List<DefaultCartProduct>,
        saleCartProducts: List<SaleCartProduct>,
        promoCodeCartProduct: PromoCodeCartProduct?,
        receivingDetails: ReceivingDetails,
    ): CartFilling? {
        // Each regular product sends its variant id, the ids of added ingredients and the group
        // ids of removed ones.
        val productsDto = defaultCartProducts.map { product ->
            CartFillingDTO.Product(
                product.variantId,
                product.ingredientsForAdd.map { it.ingredient.id },
                product.ingredientsForRemove.map { it.groupId }
            )
        }
        // Each promotion sends its id and the variant ids of the items chosen for it.
        val salesDto = saleCartProducts.map { product ->
            CartFillingDTO.Sale(
                product.promotionId,
                product.promotionItems.map { it.product.variantId }
            )
        }
        // There is at most one promo code entry. Its present variant ids from all sets are
        // flattened into one list, and no promo code gives an empty list.
        val promoCodesDto = promoCodeCartProduct?.let { promo ->
            listOf(CartFillingDTO.PromoCode(promo.promoCodeValueId, promo.presentsSets.flatMap { it.products.map { it.variantId } }))
        } ?: emptyList()
        val dto = CartFillingDTO(productsDto, salesDto, promoCodesDto, null)

        // Only pickup sends an address as shopId; every other receiving method sends null.
        val addressIdToSend = if (receivingDetails.receivingMethod == ReceivingMethod.Pickup) {
            receivingDetails.addressId
        } else {
            null
        }

        // Returns null when either the call result or its body is null.
        return apiService.checkCartFilling(
            shopId = addressIdToSend,
            cartFilling = dto
        )?.body()?.toLocalEntity()
    }
}

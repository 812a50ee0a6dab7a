/*
 * Stores a promotion placed in the cart as a Room entity that can also be serialized, keeping
 * per-unit price and discount alongside a quantity. Its promotion items are grouped by promotion
 * category id to build two request DTOs, one for promo-code promotion requests and one for new
 * order sales, which share the same grouping logic.
 */
package ru.valdazo.ticktime.data.entity.local.product.cart

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.dto.orderResult.NewOrderProductSetRequestDTO
import ru.valdazo.ticktime.data.entity.dto.orderResult.NewOrderSaleRequestDTO
import ru.valdazo.ticktime.data.entity.dto.promocode.PromoCodePromotionRequestDTO
import ru.valdazo.ticktime.data.entity.local.sales.ProductForSale

@Entity
@Serializable
data class SaleCartProduct(
    @PrimaryKey val id: String,
    val promotionId: Long,
    val name: String,
    val quantity: Int,  // Каждого продукта по количеству
    val discount: Float, // Скидка
    val price: Float, // Цена
    val promotionItems: List<PromotionItem> // Список промо-позиций(Будущие продукты для продажи)
) {
    @Serializable
    data class PromotionItem(
        val product: ProductForSale,
        val promotionCategoryId: Long,
        val isFree: Boolean
    ) {
        // Сравнение без учёта isFree
        override fun equals(other: Any?): Boolean {
            // For the same reference, Any's identity equality returns true.
            if (this === other) return super.equals(other)
            if (other is PromotionItem) {
                return product == other.product
                        && other.promotionCategoryId == promotionCategoryId
            }
            // Null or any other type is never equal.
            return false
        }

        override fun hashCode(): Int {
            // Hashes the fields equals compares, so equal items hash alike.
            return 31 * product.hashCode() + promotionCategoryId.hashCode()
        }
    }

    /**
     * Per-unit discount scaled by quantity, e.g. discount 50 with quantity 3 gives 150.
     */
    val totalDiscount: Float
        get() = discount * quantity

    /**
     * Per-unit price scaled by quantity, e.g. price 200 with quantity 2 gives 400.
     */
    val totalPrice: Float
        get() = price * quantity

    // Запрос бонусной акции
    fun toPromoCodePromotionRequest(): PromoCodePromotionRequestDTO {
        // groupBy keeps categories in first-seen order, so items with category ids 1, 2, 1 become
        // a set 1 with two products followed by a set 2 with one.
        return PromoCodePromotionRequestDTO(
            promotionId = promotionId,
            quantity = quantity,
            productSets = this.promotionItems.groupBy { it.promotionCategoryId }
                .map { (key, value) ->
                    PromoCodePromotionRequestDTO.ProductSet(
                        id = key,
                        products = value.map {
                            it.product.toPromoCodePromotionProductRequest()
                        }
                    )
                }
        )
    }

    /**
     * Uses the same category grouping as the promo-code request, but maps products to order
     * request DTOs.
     */
    fun toNewOrderSaleRequest(): NewOrderSaleRequestDTO {
        return NewOrderSaleRequestDTO(
            promotionId = this.promotionId,
            quantity = this.quantity,
            productSets = this.promotionItems.groupBy { it.promotionCategoryId }
                .map { (key, value) ->
                    NewOrderProductSetRequestDTO(
                        productSetId = key,
                        products = value.map {
                            it.product.toNewOrderProductRequest()
                        }
                    )
                },

            )
    }
}

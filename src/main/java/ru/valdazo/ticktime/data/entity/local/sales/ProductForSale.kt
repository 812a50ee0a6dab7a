/*
 * Describes one product line offered for sale, built either directly or from a catalog Product,
 * and serializable both by kotlinx.serialization and by Java serialization. Equality deliberately
 * ignores count, price, name and flags, so two lines count as the same item when they share
 * product, variant and inner product options. The two converters turn a line into request DTOs for
 * promo-code checks and new orders, each sending variantId as the product id.
 */
package ru.valdazo.ticktime.data.entity.local.sales

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.Receivable
import ru.valdazo.ticktime.data.entity.dto.orderResult.NewOrderProductRequestDTO
import ru.valdazo.ticktime.data.entity.dto.promocode.PromoCodePromotionRequestDTO
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsInnerProduct

@Serializable
data class ProductForSale(
    val id: Long,
    val variantId: Long,
    val count: Int,
    val name: String,
    val price: Float,
    val saleId: Long?,
    val isFree: Boolean = false,
    val isEnabled: Boolean,
    val innerProduct: ProductDetailsInnerProduct?,
    override val receivingMethods: List<ReceivingMethod> = emptyList(),
    override val inaccessibleShops: List<Long> = emptyList()
) : java.io.Serializable, Receivable {
    companion object {
        fun createFromProduct(
            product: Product?,
            count: Int,
            saleId: Long?,
            isEnabled: Boolean
        ): ProductForSale? {
            // A null product yields null instead of throwing, so callers must handle a missing
            // line.
            product ?: return null
            // Price, the free flag, receiving methods and inaccessible shops all come from the
            // product's current variant data, while innerProduct is always left null.
            return ProductForSale(
                product.id,
                product.variantsDependableData.id,
                count,
                product.name,
                product.variantsDependableData.price,
                saleId,
                product.variantsDependableData.isFree,
                innerProduct = null,
                isEnabled = isEnabled,
                receivingMethods = product.variantsDependableData.receivingMethods,
                inaccessibleShops = product.variantsDependableData.inaccessibleShops
            )
        }
    }

    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is ProductForSale) return false

        // Inner products match when both are absent or hold the same options in any order
        val sameInnerProduct =
            (innerProduct == other.innerProduct) || (innerProduct == null && other.innerProduct == null) ||
                    (innerProduct != null && other.innerProduct != null && innerProduct.options.size == other.innerProduct.options.size &&
                            other.innerProduct.options.containsAll(
                                innerProduct.options
                            ) && innerProduct.options.containsAll(other.innerProduct.options))


        // Count is not compared, so a line with id 2, variantId 5 and count 1 equals one with
        // count 3 when their options match.
        return (id == other.id && variantId == other.variantId) && sameInnerProduct
    }

    override fun hashCode(): Int {
        // Equal lines always share id and variantId, so leaving innerProduct out still gives equal
        // lines equal hashes; id 2 and variantId 5 hash to 31*2+5 = 67.
        return 31 * id.hashCode() + variantId.hashCode()
    }

    /**
     * The variant id, not the product id, goes out as productId, and ingredients are always empty.
     */
    fun toPromoCodePromotionProductRequest(): PromoCodePromotionRequestDTO.ProductSet.Product {
        return PromoCodePromotionRequestDTO.ProductSet.Product(
            productId = variantId,
            quantity = count,
            ingredients = emptyList()
        )
    }

    /**
     * Quantity is the item count; added and removed ingredients are always sent empty.
     */
    fun toNewOrderProductRequest(): NewOrderProductRequestDTO = NewOrderProductRequestDTO(
        productId = variantId,
        quantity = count,
        ingredientsForAdd = emptyList(),
        ingredientsForRemove = emptyList(),
    )
}

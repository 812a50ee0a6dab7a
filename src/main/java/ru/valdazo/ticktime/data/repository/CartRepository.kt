/*
 * Keeps the shopping cart in the local database as two tables: regular products and promotion
 * products. Each table can be read as an observable flow or once through a suspending call. Adding
 * an item first reads the whole matching table. If an equivalent entry exists, it is written back
 * with the summed quantity; otherwise a new entry is inserted under a random UUID. Removal and
 * quantity changes take only a cart entry id, so they are applied to both tables. Clearing empties
 * both tables and the stored promo code.
 */
package ru.valdazo.ticktime.data.repository

import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import ru.valdazo.ticktime.data.database.TickDatabase
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Ingredient
import ru.valdazo.ticktime.data.entity.local.product.QuantitativeIngredient
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsInnerProduct

@Singleton
class CartRepository @Inject constructor(private val tickDatabase: TickDatabase) {

    fun defaultProductsAsFlow() = tickDatabase.defaultCartProductDao().fetchProductsAsFlow()

    suspend fun fetchDefaultProducts() = tickDatabase.defaultCartProductDao().fetchProducts()

    fun saleProductsAsFlow() = tickDatabase.saleCartProductDao().fetchProductsAsFlow()

    suspend fun fetchSaleProducts() = tickDatabase.saleCartProductDao().fetchProducts()

    /**
     * Deleting from both tables lets one id work for either kind of entry, since the caller does
     * not say which table holds it.
     */
    suspend fun removeProduct(id: String) {
        tickDatabase.defaultCartProductDao().removeProducts(arrayOf(id))
        tickDatabase.saleCartProductDao().removeProducts(arrayOf(id))
    }

    /**
     * The id is looked up in each table and updated only where found, so an id present in neither
     * table leaves the cart unchanged.
     */
    suspend fun changeProductQuantity(cartProductId: String, quantity: Int) {
        tickDatabase.defaultCartProductDao().also {
            it.findProductById(cartProductId)?.let { product ->
                it.update(product.copy(quantity = quantity))
            }
        }
        tickDatabase.saleCartProductDao().also {
            it.findProductById(cartProductId)?.let { product ->
                it.update(product.copy(quantity = quantity))
            }
        }
    }

    suspend fun addSaleProduct(
        promotionId: Long,
        name: String,
        quantity: Int,
        discount: Float,
        price: Float,
        promotionItems: List<SaleCartProduct.PromotionItem>
    ) {
        // Matches on promotionId and on the new promotion items being the same as the stored
        // entry's items, regardless of order.
        val newProduct = fetchSaleProducts().firstOrNull { product ->
            product.promotionId == promotionId
                && promotionItems.groupingBy { it }.eachCount() ==
                    product.promotionItems.groupingBy { it }.eachCount()
        }?.let {
            // A merged entry keeps its existing id, name, discount and price, and only the
            // quantity changes; for example, a stored 2 plus an added 3 is written as 5.
            it.copy(quantity = it.quantity + quantity)
        } ?: SaleCartProduct(
            id = UUID.randomUUID().toString(),
            promotionId = promotionId,
            name = name,
            discount = discount,
            price = price,
            quantity = quantity,
            promotionItems = promotionItems
        )
        tickDatabase.saleCartProductDao().insert(newProduct)
    }

    suspend fun addDefaultProduct(
        productId: Long,
        variantId: Long,
        name: String,
        imageUrl: String,
        quantity: Int,
        price: Float,
        receivingMethods: List<ReceivingMethod>,
        inaccessibleShops: List<Long>,
        innerProduct: ProductDetailsInnerProduct? = null,
        ingredientsForAdd: List<QuantitativeIngredient> = listOf(),
        ingredientsForRemove: List<Ingredient> = listOf()
    ): DefaultCartProduct {
        // An existing entry is merged only when the inner product and ingredients also match (if both have an inner product)
        val newProduct = fetchDefaultProducts().firstOrNull { product ->
            productId == product.productId
                    && variantId == product.variantId
                    && if (innerProduct != null && product.innerProduct != null) {
                (innerProduct.id == product.innerProduct.id
                        && ingredientsForAdd == product.ingredientsForAdd
                        && ingredientsForRemove == product.ingredientsForRemove)
            } else {
                // When either side has no inner product, only product and variant ids are
                // compared, so the ingredient lists are ignored and a plain item can merge into a
                // customised one.
                true
            }
        }?.let {
            it.copy(quantity = it.quantity + quantity)
        } ?: DefaultCartProduct(
            id = UUID.randomUUID().toString(),
            productId = productId,
            variantId = variantId,
            name = name,
            imageUrl = imageUrl,
            quantity = quantity,
            price = price,
            receivingMethods = receivingMethods,
            inaccessibleShops = inaccessibleShops,
            innerProduct = innerProduct,
            ingredientsForAdd = ingredientsForAdd,
            ingredientsForRemove = ingredientsForRemove
        )
        tickDatabase.defaultCartProductDao().insert(newProduct)
        // The entry is returned as written, so after a merge the caller gets the existing id and
        // the summed quantity rather than a fresh entry.
        return newProduct
    }

    /**
     * The promo code is dropped as well, so an emptied cart does not carry over a previously
     * applied code.
     */
    suspend fun clearCart() {
        tickDatabase.defaultCartProductDao().clearAllProducts()
        tickDatabase.saleCartProductDao().clearAllProducts()
        tickDatabase.promoCodeCartProductDao().clearPromoCode()
    }

}

/*
 * Groups the regular cart lines, the sale lines and the optional active promo code into one
 * products card shown as a single lazy list item. Quantity changes, removals and promo removal are
 * passed up through the callbacks.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct

class CartContentProductsItem(

    private val defaultProducts: List<AvailableCartItem<DefaultCartProduct>>,
    private val saleCartProducts: List<AvailableCartItem<SaleCartProduct>>,
    private val activePromoCode: AvailableCartItem<PromoCodeCartProduct>?,
    private val onQuantityChanged: (String, Int) -> Unit,
    private val onRemoveProduct: (String) -> Unit,
    private val onRemovePromoCode: () -> Unit

) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // All lists and callbacks are passed through unchanged; only saleCartProducts is renamed
        // to saleProducts. The String in onQuantityChanged and onRemoveProduct names which cart
        // line the change applies to.
        ProductsCard(
            defaultProducts = defaultProducts,
            saleProducts = saleCartProducts,
            activePromoCode = activePromoCode,
            onQuantityChanged = onQuantityChanged,
            onRemoveProduct = onRemoveProduct,
            onRemovePromoCode = onRemovePromoCode
        )
    }

}

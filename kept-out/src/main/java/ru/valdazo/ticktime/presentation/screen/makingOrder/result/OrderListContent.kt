/*
 * Packages the ordinary cart products, sale products and promo code into a lazy-list item body
 * that draws them all through a single OrderList call.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct

internal class OrderListContent(
    private val products: List<DefaultCartProduct>,
    private val saleProducts: List<SaleCartProduct>,
    private val promoCode: PromoCodeCartProduct
) : @Composable LazyItemScope.() -> Unit {

    /**
     * The LazyItemScope receiver arrives as the scope argument and is not passed on to OrderList.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        OrderList(
            products = products,
            saleProducts = saleProducts,
            promoCode = promoCode
        )
    }
}

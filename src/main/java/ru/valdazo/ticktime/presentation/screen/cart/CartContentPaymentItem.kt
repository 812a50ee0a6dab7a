/*
 * Holds the cart totals and the promo-code input with its callbacks, and draws them as one payment
 * card in a lazy list. The promo text and the callbacks come from outside, so this item keeps no
 * state of its own.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct

class CartContentPaymentItem(

    private val totalPrice: Float,
    private val productsQuantity: Int,
    private val totalDiscount: Float,
    private val promoCodeValue: String,
    private val activePromoCode: AvailableCartItem<PromoCodeCartProduct>?,
    private val orderMinPrice: Float,
    private val onPromoCodeChanged: (String) -> Unit,
    private val onApplyPromoCode: () -> Unit,
    private val onRemovePromoCode: () -> Unit

) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // The card is only told whether a promo code is active, taken from the null check on
        // activePromoCode, so the promo item itself is never passed on. Some names change here:
        // totalDiscount becomes discount and onRemovePromoCode becomes onClearPromoCode.
        PaymentCard(
            totalPrice = totalPrice,
            productsQuantity = productsQuantity,
            discount = totalDiscount,
            promoCodeValue = promoCodeValue,
            isPromoCodeActive = activePromoCode != null,
            orderMinPrice = orderMinPrice,
            onPromoCodeChanged = onPromoCodeChanged,
            onApplyPromoCodeClick = onApplyPromoCode,
            onClearPromoCode = onRemovePromoCode
        )
    }

}

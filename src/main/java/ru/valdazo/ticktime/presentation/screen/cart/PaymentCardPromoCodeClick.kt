/*
 * Click action fixed when the object is built: it applies a promo code if none is active,
 * otherwise it clears the active one.
 */
package ru.valdazo.ticktime.presentation.screen.cart

class PaymentCardPromoCodeClick(
    private val isPromoCodeActive: Boolean,
    private val onApplyPromoCodeClick: () -> Unit,
    private val onClearPromoCode: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (!isPromoCodeActive) onApplyPromoCodeClick()
        else onClearPromoCode()
    }
}

/*
 * Lists two reasons for cart authentication: a promo code or an order.
 */
package ru.valdazo.ticktime.presentation.screen.cart

enum class CartAuthenticationReason {
    PromoCode,
    Order,
}

/*
 * Tells apart an enabled cart button from two disabled states: by filling or by limit.
 */
package ru.valdazo.ticktime.presentation.screen.cart

enum class CartButtonState {
    Enabled,
    DisabledByFilling,
    DisabledByLimit,
}

/*
 * Lists why the cart changed: initial, quantity change, add or remove.
 */
package ru.valdazo.ticktime.presentation.screen.cart

enum class CartUpdateReason {
    Initial,
    QuantityChange,
    Add,
    Remove,
}

/*
 * Pairs an item of any type with a flag saying whether it is available.
 */
package ru.valdazo.ticktime.presentation.screen.cart

data class AvailableCartItem<T>(
    val item: T,
    val isAvailable: Boolean,
)

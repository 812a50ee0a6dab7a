/*
 * Request body for registering a card against an order id.
 */
package ru.valdazo.ticktime.api

data class RegisterCardRequest(
    val orderId: Int
)

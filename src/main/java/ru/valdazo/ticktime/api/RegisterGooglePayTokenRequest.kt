/*
 * Immutable pair of an order id and a payment token string.
 */
package ru.valdazo.ticktime.api

data class RegisterGooglePayTokenRequest(
    val orderId: Int,
    val paymentToken: String
)

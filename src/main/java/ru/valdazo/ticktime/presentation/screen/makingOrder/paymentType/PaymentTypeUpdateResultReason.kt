/*
 * Enumerates two reasons, ForResult and ForSelectAddress, with no attached data.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

enum class PaymentTypeUpdateResultReason {
    ForResult,
    ForSelectAddress;
}

/*
 * Groups a list of payment types with an optional offline payment limit and an online-only flag.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import ru.valdazo.ticktime.data.entity.local.address.PaymentType

data class PaymentTypesItem(
    val paymentTypes: List<PaymentType>,
    val offlinePaymentLimit: Float?,
    val isOnlyOnlineAvailable: Boolean
)

/*
 * Defines two constants, WebResponse and PaymentExit, with no data or behavior attached.
 */
package ru.valdazo.ticktime.presentation.screen.sberPayentScreen

enum class PaymentCheckReason {

    WebResponse,
    PaymentExit
}

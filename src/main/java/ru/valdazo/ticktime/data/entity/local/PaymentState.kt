/*
 * Maps payment state strings to constants, with Unknown as the fallback.
 */
package ru.valdazo.ticktime.data.entity.local

enum class PaymentState(val state: String) {
    Unknown("unknown"),
    Success("success"),
    Failure("failure"),
    Error("error"),
    Processing("processing"),
    Registered("registered");

    companion object {
        /**
         * A null input or unmatched text, including a different letter case, yields Unknown
         * because find compares with equals.
         */
        fun toPaymentState(value: String?) = entries.find { it.state == value } ?: Unknown
    }
}

/*
 * Maps payment method strings to constants, with Unknown for any text that matches none.
 */
package ru.valdazo.ticktime.data.entity.local

enum class PaymentMethod(val value: String) {
    Unknown(""),
    Cash("Cash"),
    CardOnReceipt("CourierCard"),
    Online("OnlineCard");

    companion object {
        const val MIN_ONLINE_PAYMENT_PRICE = 1
        /**
         * Returns the constant whose value equals the input exactly, so a different letter case
         * yields Unknown.
         */
        fun toPaymentMethod(value: String) = entries.find { it.value == value } ?: Unknown
    }
}

/*
 * Cash change options, each with a display label and a numeric amount; NoChange has no amount.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

enum class ChangeType(val type: String, val value: Int?) {
    NoChange(type = "Без сдачи", value = null),
    Change500(type = "500", value = 500),
    Change1000(type = "1000", value = 1000),
    Change2000(type = "2000", value = 2000),
    Change5000(type = "5000", value = 5000);

    companion object {
        fun findTypeByValue(value: Int?): ChangeType {
            // Any value without an exact match, such as 700, falls back to NoChange.
            return ChangeType.entries.find { it.value == value } ?: NoChange
        }

        val scrollableAfter: ChangeType = Change1000
    }
}

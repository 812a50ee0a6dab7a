/*
 * Maps integer method ids to pickup or delivery, with Unknown as the fallback; kotlinx and Java
 * serialization both apply.
 */
package ru.valdazo.ticktime.data.entity.local

import kotlinx.serialization.Serializable

@Serializable
enum class ReceivingMethod(val methodId: Int) : java.io.Serializable {
    Unknown(-1),
    Pickup(0),
    Delivery(1);

    companion object {
        /**
         * Any id other than 0 or 1, including -1, returns Unknown.
         */
        fun toReceivingMethod(value: Int) = entries.find { it.methodId == value } ?: Unknown
    }
}

/*
 * Extends ReceivingBlocker with a list of ReceivingMethod values.
 */
package ru.valdazo.ticktime.data

import ru.valdazo.ticktime.data.entity.local.ReceivingMethod

interface Receivable: ReceivingBlocker {
    val receivingMethods: List<ReceivingMethod>
}

/*
 * Declares a single read-only list of Long values, inaccessibleShops.
 */
package ru.valdazo.ticktime.data

interface ReceivingBlocker {
    val inaccessibleShops: List<Long>
}

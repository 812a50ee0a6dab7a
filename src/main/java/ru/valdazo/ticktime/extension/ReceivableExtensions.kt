/*
 * Decides whether an item can be received with the chosen method and address. The method must be
 * supported, and for pickup the chosen shop must not be listed as inaccessible.
 */
package ru.valdazo.ticktime.extension

import ru.valdazo.ticktime.data.Receivable
import ru.valdazo.ticktime.data.ReceivingBlocker
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod

fun Receivable.checkReceivingAvailability(receivingDetails: ReceivingDetails): Boolean =
    receivingMethods.contains(receivingDetails.receivingMethod) && checkShopAvailability(receivingDetails)

fun ReceivingBlocker.checkShopAvailability(receivingDetails: ReceivingDetails): Boolean =
    when (receivingDetails.receivingMethod) {
        // Only pickup checks the shop list; other methods yield null, which the elvis operator
        // turns into true.
        ReceivingMethod.Pickup -> !inaccessibleShops.contains(receivingDetails.addressId)
        else -> null
    } ?: true

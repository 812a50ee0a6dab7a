/*
 * Captures the delivery address, its commentary and the receiving method so a lazy list can render
 * them as one DeliveryAddressHeader item; the scope passed to invoke goes unused.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ru.valdazo.ticktime.data.entity.local.ReceivingMethod

internal class DeliveryAddressContent(
    private val address: String,
    private val addressCommentary: String,
    private val receivingMethod: ReceivingMethod
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        DeliveryAddressHeader(
            address = address,
            addressCommentary = addressCommentary,
            receivingMethod = receivingMethod
        )
    }
}

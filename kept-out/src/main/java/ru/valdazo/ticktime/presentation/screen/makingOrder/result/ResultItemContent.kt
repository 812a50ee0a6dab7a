/*
 * Feeds the order totals, minimum order price and ticket set into a lazy-list item that renders
 * the price summary via ResultItem.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ResultItemContent(
    private val totalPrice: Float,
    private val totalDiscount: Float,
    private val orderMinPrice: Float,
    private val tickets: OrderResultTickets
) : @Composable LazyItemScope.() -> Unit {

    /**
     * The Float values pass through unchanged; only their names are mapped onto ResultItem's
     * current and min parameters.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Only the newly entered tickets are shown in the summary
        ResultItem(
            currentPrice = totalPrice,
            currentDiscount = totalDiscount,
            minOrderPrice = orderMinPrice,
            currentTickets = tickets.newTickets
        )
    }
}

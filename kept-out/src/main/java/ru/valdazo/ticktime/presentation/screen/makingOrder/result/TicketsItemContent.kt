/*
 * Wraps the ticket set and its string update callback as a lazy-list item body rendering
 * TicketsItem, handing the callback on unchanged.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class TicketsItemContent(
    private val tickets: OrderResultTickets,
    private val onUpdateCurrentTickets: (String) -> Unit
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        TicketsItem(
            tickets = tickets,
            onUpdateCurrentTickets = onUpdateCurrentTickets
        )
    }
}

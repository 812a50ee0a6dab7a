/*
 * Holds ticket counts for an order result; only availableTickets and allUserTickets lack defaults,
 * so callers must pass them.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

data class OrderResultTickets(
    val availableTickets : Int,
    val allUserTickets : Int,
    val ticketsPercentage : Int = 1,
    val currentTickets : String = "",
    val newTickets : Int = 0,
    val isError : Boolean = false,
    val errorText : String = ""

)

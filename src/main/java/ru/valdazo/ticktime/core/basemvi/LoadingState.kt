/*
 * A closed set of singleton loading states, so a when over them can be exhaustive.
 */
package ru.valdazo.ticktime.core.basemvi

sealed class LoadingState {
    data object Nothing     : LoadingState()
    data object Loading     : LoadingState()
    data object Refreshing  : LoadingState()
    data object AddingOrders  : LoadingState()
}

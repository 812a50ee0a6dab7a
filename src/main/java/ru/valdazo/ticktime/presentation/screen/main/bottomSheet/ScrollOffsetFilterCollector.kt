package ru.valdazo.ticktime.presentation.screen.main.bottomSheet

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

class ScrollOffsetFilterCollector(
    private val downstream: FlowCollector<Boolean>,
    private val state: LazyListState
) : FlowCollector<Boolean> {
    /**
     * Emissions while scrolling, or after stopping between items, are dropped; nothing is buffered
     * or retried.
     */
    override suspend fun emit(value: Boolean) {
        // Pass on only once scrolling has stopped with the first visible item aligned
        if (!value && state.firstVisibleItemScrollOffset == 0) {
            downstream.emit(value)
        }
    }
}

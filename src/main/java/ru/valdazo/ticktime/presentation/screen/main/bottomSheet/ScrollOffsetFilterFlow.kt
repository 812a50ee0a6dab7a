/*
 * Filters a Boolean flow, passing on only false values that arrive while the list's first visible
 * item sits at offset zero.
 */
package ru.valdazo.ticktime.presentation.screen.main.bottomSheet

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScrollOffsetFilterFlow(
    private val upstream: Flow<Boolean>,
    private val state: LazyListState
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ScrollOffsetFilterCollector(collector, state))
    }
}

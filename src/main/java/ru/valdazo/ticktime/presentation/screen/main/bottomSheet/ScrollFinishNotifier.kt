/*
 * On each value received, calls the callback currently held in the State with the list's first
 * visible index; the Boolean itself is ignored.
 */
package ru.valdazo.ticktime.presentation.screen.main.bottomSheet

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

class ScrollFinishNotifier(
    private val state: LazyListState,
    private val currentOnScrollFinish: State<(Int) -> Unit>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        currentOnScrollFinish.value.invoke(state.firstVisibleItemIndex)
    }
}

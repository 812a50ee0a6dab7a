/*
 * Animates the minutes list to one fixed item each time it is invoked, as a no-argument callback.
 */
package ru.valdazo.ticktime.presentation.screen.main.bottomSheet

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TimeWheelMinutesScroll(
    private val scope: CoroutineScope,
    private val minutesState: LazyListState,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // Returns right after launching; the scroll runs in scope.
        scope.launch { minutesState.animateScrollToItem(index) }
    }
}

package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.Stable
import kotlinx.coroutines.CoroutineScope

// Стабильный класс для action скролла к элементу
@Stable
class ScrollToColumnItemAction(
    private val id: Long,
    private val onScrollInProgressChange: (Boolean) -> Unit,
    private val lazyColumnState: LazyListState,
    private val index: Int,
    private val scrollOffset: Int,
    private val scrollInProgressIdDelegate: MutableLongState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The id and the progress flag are set before the animation, because animateScrollToItem
        // suspends until the scroll ends or is cancelled.
        setScrollInProgressId(scrollInProgressIdDelegate, id)
        onScrollInProgressChange(true)
        // index and scrollOffset pass through unchanged; this class never clears the flag itself.
        lazyColumnState.animateScrollToItem(index, scrollOffset)
    }
}

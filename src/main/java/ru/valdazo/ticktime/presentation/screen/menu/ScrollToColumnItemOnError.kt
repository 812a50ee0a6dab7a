package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.Stable

// Стабильный класс для обработки завершения скролла
@Stable
class ScrollToColumnItemOnError(
    private val onScrollInProgressChange: (Boolean) -> Unit,
    private val onScrollFinished: () -> Unit,
    private val scrollInProgressIdDelegate: MutableLongState
) : (Throwable?) -> Unit {
    /**
     * Resets the same way whether e is null or not.
     */
    override fun invoke(e: Throwable?) {
        onScrollInProgressChange(false)
        // -1L replaces the id stored when the scroll started.
        setScrollInProgressId(scrollInProgressIdDelegate, -1L)
        // onScrollFinished runs last, after the progress state is cleared.
        onScrollFinished()
    }
}

/*
 * Reports whether the given lazy list is scrolling at the moment it is called.
 */
package ru.valdazo.ticktime.presentation.screen.main.bottomSheet

import androidx.compose.foundation.lazy.LazyListState

class ScrollInProgressCheck(
    private val state: LazyListState
) : () -> Boolean {
    override fun invoke() = state.isScrollInProgress
}

package ru.valdazo.ticktime.presentation.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember

import ru.valdazo.ticktime.presentation.views.custommodifiers.runDebounced

/**
 * Hands [content] a click callback that calls [onClick] at most once per [clickDebouncedTime]
 * milliseconds; taps in between are dropped.
 */
@Composable
fun DebouncedClicksWrapper(
    clickDebouncedTime: Long = 300,
    onClick: () -> Unit,
    content: @Composable (debouncedClick: () -> Unit) -> Unit,
) {
    val lastClickTime = remember { mutableLongStateOf(0L) }
    content { lastClickTime.runDebounced(clickDebouncedTime, onClick) }
}

/**
 * Two callbacks behind one debounce window, so a tap on either drops taps on both for
 * [clickDebouncedTime] milliseconds. Nothing is called while [isEnabled] is false.
 */
@Composable
fun DebouncedClicksWrapper(
    clickDebouncedTime: Long,
    onFirstClick: () -> Unit,
    onSecondClick: () -> Unit,
    isEnabled: Boolean,
    content: @Composable (debouncedFirstClick: () -> Unit, debouncedSecondClick: () -> Unit) -> Unit,
) {
    val lastClickTime = remember { mutableLongStateOf(0L) }
    content(
        { if (isEnabled) lastClickTime.runDebounced(clickDebouncedTime, onFirstClick) },
        { if (isEnabled) lastClickTime.runDebounced(clickDebouncedTime, onSecondClick) },
    )
}

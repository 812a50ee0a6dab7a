package ru.valdazo.ticktime.presentation.views.custommodifiers

import androidx.compose.foundation.clickable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * Relates to [androidx.compose.foundation.clickable], but with one difference - clicks will
 * be processed only once per [debounceInterval]
 *
 * @param debounceInterval time interval during which user clicks will be ignored after the first one
 */
fun Modifier.debounceClickable(
    onClick: () -> Unit,
    debounceInterval: Long = 0L,
    enabled: Boolean = true,
): Modifier = composed {
    // Remembered so the time of the last accepted click survives recomposition. Starting at 0 lets
    // the first click through.
    val lastClickTime = remember { mutableLongStateOf(0L) }

    // Only accepted clicks move the window start. With an interval of 500, clicks at 1000, 1300
    // and 1600 ms fire at 1000 and 1600.
    then(
        clickable(
            enabled = enabled,
            onClick = { lastClickTime.runDebounced(debounceInterval, onClick) }
        )
    )
}

/**
 * The debounce step shared by [debounceClickable] and DebouncedClicksWrapper: runs [onClick] only
 * when [debounceInterval] has passed since the last accepted click held in this state.
 */
internal fun MutableLongState.runDebounced(debounceInterval: Long, onClick: () -> Unit) {
    val currentTime = System.currentTimeMillis()
    if (currentTime - longValue < debounceInterval) return
    longValue = currentTime
    onClick()
}

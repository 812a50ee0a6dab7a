/*
 * Single composable that hands the debounced callback from DebouncedClicksWrapper to a TextButton
 * as its onClick.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A [TextButton] whose clicks go through [DebouncedClicksWrapper]: [onClick] runs at most once per
 * [debounceMs] milliseconds.
 */
@Composable
fun DebouncedTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    debounceMs: Long = 300,
    isEnabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // isEnabled goes only to TextButton, so a disabled button drops taps before they reach the
    // debounce window and they don't start it.
    DebouncedClicksWrapper(clickDebouncedTime = debounceMs, onClick = onClick) { debouncedClick ->
        TextButton(
            onClick = debouncedClick,
            modifier = modifier,
            enabled = isEnabled,
            content = content,
        )
    }
}

/*
 * Shows an indeterminate circular spinner, carmine pink by default, centred in a box sized and
 * placed by the caller's modifier.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ru.valdazo.ticktime.presentation.theme.ColorCarminePink

@Composable
fun MainProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = ColorCarminePink
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Aligning the spinner itself overrides the box's top-start default, so it sits in the
        // middle of the area.
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = color)
    }
}

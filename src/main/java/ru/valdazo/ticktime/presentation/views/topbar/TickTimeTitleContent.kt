/*
 * Wraps a fixed title as a composable function object, so it fits any @Composable () -> Unit slot,
 * and draws it in the regular theme font.
 */
package ru.valdazo.ticktime.presentation.views.topbar

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.presentation.theme.tickTimeRegular

internal class TickTimeTitleContent(private val title: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A 24sp line height over a 20sp font leaves 4sp of extra vertical room.
        Text(
            text = title,
            fontSize = 20.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = tickTimeRegular,
            letterSpacing = 0.sp,
            lineHeight = 24.sp
        )
    }
}

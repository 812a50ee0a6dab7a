/*
 * Creates a new Compose mutable state holding a nullable Long, starting at null, on each
 * invocation.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

// Стабильная фабрика для Long состояний
@Stable
object LongStateFactory : () -> MutableState<Long?> {
    /**
     * Each call yields its own state, so callers share nothing.
     */
    override fun invoke(): MutableState<Long?> {
        return mutableStateOf(null)
    }
}

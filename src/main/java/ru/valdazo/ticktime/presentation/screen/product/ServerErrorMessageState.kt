/*
 * Each invocation creates a new, independent String Compose state that starts out empty.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class ServerErrorMessageState : () -> MutableState<String> {
    override operator fun invoke(): MutableState<String> =
        mutableStateOf("")
}

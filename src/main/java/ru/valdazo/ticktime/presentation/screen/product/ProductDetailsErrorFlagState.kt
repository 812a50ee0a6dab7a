/*
 * Each invocation creates a new, independent Boolean Compose state that starts as false.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class ProductDetailsErrorFlagState : () -> MutableState<Boolean> {
    override operator fun invoke(): MutableState<Boolean> =
        mutableStateOf(false)
}

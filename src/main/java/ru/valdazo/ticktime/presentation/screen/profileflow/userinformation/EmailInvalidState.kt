/*
 * Each call returns a new Compose boolean state starting at false, so callers never share one
 * instance.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object EmailInvalidState : () -> MutableState<Boolean> by { mutableStateOf(false) }

/*
 * Each call builds a new Compose boolean state set to false, so calls never share state.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SheetHiddenState : () -> MutableState<Boolean> by { mutableStateOf(false) }

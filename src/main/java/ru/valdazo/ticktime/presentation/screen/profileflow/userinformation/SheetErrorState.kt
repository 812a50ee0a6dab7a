/*
 * Each call builds a new Compose boolean state set to false, so no two callers share one.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SheetErrorState : () -> MutableState<Boolean> by { mutableStateOf(false) }

/*
 * Each call returns a new Compose boolean state that starts at true, unlike the other sheet
 * states.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SheetShownState : () -> MutableState<Boolean> by { mutableStateOf(true) }

/*
 * Launches a coroutine that closes the modal sheet and afterwards clears the sheet state in
 * MainViewModel.
 */
package ru.valdazo.ticktime.presentation.screen.main

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HideNotificationsPermissionSheetAction(
    private val coroutineScope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            sheetState.hide()
            // hide() suspends until the sheet is gone, so this reset comes second; a cancellation
            // during hide() skips it.
            viewModel.resetBottomSheet()
        }
    }
}

/*
 * Requests ProfileRemoveSecondBottomSheet through MainViewModel.showBottomSheet; this class
 * touches no sheet state itself.
 */
package ru.valdazo.ticktime.presentation.screen.main

import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet

class ShowRemoveProfileSheetAction(
    private val viewModel: MainViewModel
) : () -> Unit {
    override fun invoke() = viewModel.showBottomSheet(BaseBottomSheet.ProfileRemoveSecondBottomSheet)
}

/*
 * State update for a changed receiving method: it swaps in the prebuilt menu items, resets the
 * filter to All and records the new method.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.ReceivingDetails

internal class ApplyReceivingMethodStateUpdate(
    private val receivingDetails: ReceivingDetails,
    private val newMenuItems: List<MenuItem>
) : (MenuViewModel.State) -> MenuViewModel.State {
    override fun invoke(state: MenuViewModel.State) = state.copy(
        menuItems = newMenuItems,
        currentFilter = MenuFilterVariant.All,
        receivingMethod = receivingDetails.receivingMethod
    )
}

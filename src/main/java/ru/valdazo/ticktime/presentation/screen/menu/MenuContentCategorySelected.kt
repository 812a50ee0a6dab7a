/*
 * Handles a tap on a category. It first leaves the Favorites filter for All, then finds the first
 * available item in that category and asks the list to scroll to it. The target row is shifted by
 * upperItems, and the pixel offset is pulled back by the measured header height.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State

internal class MenuContentCategorySelected(
    private val currentFilter: MenuFilterVariant,
    private val onFilterSelected: (MenuFilterVariant) -> Unit,
    private val scrollToColumnItem: (Int, Int, Long, () -> Unit) -> Unit,
    private val upperItems: Int,
    private val contentOffset: Int,
    private val availableItems: State<List<AvailableMenuItem>>,
    private val headerHeight: MutableIntState
) : (Long) -> Unit {
    override fun invoke(categoryId: Long) {
        // The switch to All happens before the lookup and runs even when the later lookup finds
        // nothing.
        if (currentFilter == MenuFilterVariant.Favorites) {
            onFilterSelected(MenuFilterVariant.All)
        }

        val itemIndex = availableItems.value.indexOfFirst { it.categoryId == categoryId }
        // If no available item has this categoryId, no scroll is requested.
        if (itemIndex < 0) {
            return
        }

        // Worked example: with upperItems 2, itemIndex 3, headerHeight 120 and contentOffset 16,
        // the request targets row 5 with an offset of -104.
        scrollToColumnItem(
            upperItems + itemIndex,
            -headerHeight.intValue + contentOffset,
            availableItems.value[itemIndex].categoryId,
            MenuContentScrollNoop
        )
    }
}

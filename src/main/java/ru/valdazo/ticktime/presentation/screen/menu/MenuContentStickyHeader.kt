/*
 * Draws the menu list's category bar on a white background and connects it to the scrolling logic.
 * Its measured height is stored in headerHeight through MenuContentHeaderSizeChanged. A category
 * tap runs MenuContentCategorySelected, which reads that same height to offset the scroll.
 * currentCategoryId supplies the category shown as current.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import ru.valdazo.ticktime.presentation.theme.colorWhite

internal class MenuContentStickyHeader(
    private val menuItems: List<MenuItem>,
    private val headerHeight: MutableIntState,
    private val currentFilter: MenuFilterVariant,
    private val onFilterSelected: (MenuFilterVariant) -> Unit,
    private val availableItems: State<List<AvailableMenuItem>>,
    private val scrollToColumnItem: (Int, Int, Long, () -> Unit) -> Unit,
    private val upperItems: Int,
    private val contentOffset: Int,
    private val currentCategoryId: MutableLongState
) {
    @Composable
    fun LazyItemScope.Content() {
        // The categories follow menuItems in order, with one entry for each item and duplicates
        // kept.
        Categories(
            categories = menuItems.map(MenuItem::category),
            currentCategoryId = currentCategoryId.longValue,
            modifier = Modifier
                .background(colorWhite)
                .onSizeChanged(remember(headerHeight) { MenuContentHeaderSizeChanged(headerHeight) }),
            onCategoryClick = remember(
                currentFilter,
                onFilterSelected,
                availableItems,
                scrollToColumnItem,
                upperItems,
                headerHeight,
                contentOffset
            ) {
                // The remember keys include every constructor argument of this handler, so a
                // change in any of them rebuilds it. headerHeight and availableItems are states,
                // so the handler reads their latest values at tap time without being rebuilt.
                MenuContentCategorySelected(
                    currentFilter = currentFilter,
                    onFilterSelected = onFilterSelected,
                    scrollToColumnItem = scrollToColumnItem,
                    upperItems = upperItems,
                    contentOffset = contentOffset,
                    availableItems = availableItems,
                    headerHeight = headerHeight
                )
            }
        )
    }
}

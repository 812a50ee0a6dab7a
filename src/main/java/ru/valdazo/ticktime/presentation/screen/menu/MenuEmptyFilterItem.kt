/*
 * Renders the list row shown when a filter leaves nothing to display, picking favorites-specific
 * or generic empty-state text and a show-all action that switches to the All filter.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import ru.valdazo.ticktime.R

internal class MenuEmptyFilterItem(
	private val currentFilter: MenuFilterVariant,
	private val onFilterSelected: (MenuFilterVariant) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Only the Favorites filter gets its own message; every other filter falls through to the
        // generic empty text.
        if (currentFilter == MenuFilterVariant.Favorites) {
            EmptyFilterLabel(
				title = stringResource(R.string.menu_no_favorite_title),
				text = stringResource(R.string.menu_no_favorite_text),
				showAllProducts = remember(currentFilter, onFilterSelected) {
					// Keyed on both the filter and the callback, so the action is rebuilt whenever
					// the active filter changes.
					SelectAllFilterIfNotAll(
						currentFilter = currentFilter,
						onFilterSelected = onFilterSelected,
					)
				},
			)
        } else {
            EmptyFilterLabel(
				title = stringResource(R.string.menu_empty_filter_title),
				text = stringResource(R.string.menu_empty_filter_text),
				showAllProducts = remember(onFilterSelected) {
					// Keyed only on the callback, since this action selects All whatever the
					// current filter is.
					SelectAllFilterAction(
						onFilterSelected = onFilterSelected,
					)
				},
			)
        }
    }
}

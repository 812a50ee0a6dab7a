/*
 * Renders the filter bar as a list row on a white background, passing the filter list, the active
 * filter and the authorization flag to Filters with a wrapped selection callback.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.presentation.theme.colorWhite

internal class MenuFiltersItem(
	private val filters: List<ProductFilter>,
	private val currentFilter: MenuFilterVariant,
	private val isAuthorized: Boolean,
	private val onFilterSelected: (MenuFilterVariant) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Remembered across recompositions and recreated only when the active filter or the
        // callback changes, so Filters gets the same callback instance otherwise.
        val onSelect = remember(currentFilter, onFilterSelected) {
            MenuContentFilterChanged(
				currentFilter = currentFilter,
				onFilterSelected = onFilterSelected,
			)
        }

        Filters(
			filters = filters,
			currentFilter = currentFilter,
			isAuthorized = isAuthorized,
			onFilterSelected = onSelect,
			modifier = Modifier.background(color = colorWhite),
		)
    }
}

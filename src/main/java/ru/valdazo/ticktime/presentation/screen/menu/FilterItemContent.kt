/*
 * Renders one product filter as a FilterView and reports a FilterValue variant built from the
 * filter's id when it is tapped.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.presentation.views.FilterView

/**
 * Draws the filter as a 32dp-high view that selects it on click.
 */
@Composable
internal fun FilterItemContent(
    filter: ProductFilter,
    currentFilter: MenuFilterVariant,
    onFilterSelected: (MenuFilterVariant) -> Unit
) {
        // Selection is decided by comparing currentFilter with a freshly built
        // FilterValue(filter.id), so it rests on that variant's equality. The click shows no
        // ripple because indication is null. The click lambda is remembered with onFilterSelected
        // and filter as keys, so it is rebuilt only when either of them changes.
        FilterView(
            name = filter.name,
            imageUrl = filter.imageUrl,
            isSelected = currentFilter == MenuFilterVariant.FilterValue(filter.id),
            modifier = Modifier
                .height(32.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = remember(onFilterSelected, filter) {
                        { onFilterSelected(MenuFilterVariant.FilterValue(filter.id)) }
                    }
                )
        )
}

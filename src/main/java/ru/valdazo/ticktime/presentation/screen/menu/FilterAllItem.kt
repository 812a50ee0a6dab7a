/*
 * Draws the fixed "all" filter chip. It appears selected only when the current filter is
 * MenuFilterVariant.All, and a tap asks the parent to switch to that variant.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.views.FilterView

@Composable
internal fun FilterAllItem(
    currentFilter: MenuFilterVariant,
    onFilterSelected: (MenuFilterVariant) -> Unit
) {
        // The label comes from string resources, so it follows the app's current locale.
        val label = stringResource(R.string.menu_all_filter_label)
        // A tap sends All even when it is already selected. The chip has no ripple, and its
        // interaction source is remembered so it survives recomposition.
        FilterView(
            name = label,
            imageUrl = "",
            isSelected = currentFilter == MenuFilterVariant.All,
            modifier = Modifier.height(32.dp).clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onFilterSelected(MenuFilterVariant.All) }
            )
        )
}

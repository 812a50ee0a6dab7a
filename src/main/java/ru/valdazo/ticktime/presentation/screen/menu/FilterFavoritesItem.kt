/*
 * Draws the favorites filter chip. It is marked selected only when currentFilter equals
 * MenuFilterVariant.Favorites, and tapping it passes Favorites to onFilterSelected.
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
internal fun FilterFavoritesItem(
    currentFilter: MenuFilterVariant,
    onFilterSelected: (MenuFilterVariant) -> Unit
) {
        // The label is resolved from string resources on each composition, so it tracks locale
        // changes.
        val label = stringResource(R.string.menu_favorites_filter_label)
        // Same 32dp height and ripple-free click as the other filter chips. Repeated taps resend
        // Favorites, and the parent decides whether that changes anything.
        FilterView(
            name = label,
            imageUrl = "",
            isSelected = currentFilter == MenuFilterVariant.Favorites,
            modifier = Modifier.height(32.dp).clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onFilterSelected(MenuFilterVariant.Favorites) }
            )
        )
}

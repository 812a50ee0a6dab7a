/*
 * Draws one category chip. It appears selected when its id equals currentCategoryId, and a tap
 * reports that id through onCategoryClick. The parent owns the selection and decides what changes.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.presentation.views.CategoryView

@Composable
internal fun CategoryItem(
    category: ProductCategory,
    currentCategoryId: Long,
    onCategoryClick: (Long) -> Unit
) {
        // The chip is 32dp tall and at least 90dp wide. indication = null removes the press
        // ripple. The remembered MutableInteractionSource keeps the same source across
        // recompositions rather than creating a new one each time.
        CategoryView(
            productCategory = category,
            isSelected = currentCategoryId == category.id,
            modifier = Modifier.height(32.dp).widthIn(min = 90.dp).clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onCategoryClick(category.id) }
            )
        )
}

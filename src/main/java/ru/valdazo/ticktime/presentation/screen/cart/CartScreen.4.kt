package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.presentation.theme.ColorSolitude
import ru.valdazo.ticktime.presentation.theme.ColorWhite
import ru.valdazo.ticktime.presentation.theme.CustomRippleTheme
import ru.valdazo.ticktime.presentation.views.DebouncedClicksWrapper
import ru.valdazo.ticktime.utils.NumberFormatUtils

/**
 * The clickable Card overload with onClick needs this opt-in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun RecommendationsSwitcher(
    availableRecommendationsCategories: List<ProductCategory>,
    selectedCategory: ProductCategory,
    onCategoryChanged: (ProductCategory) -> Unit
) {
    // With no categories nothing is drawn, not even the background row.
    if (availableRecommendationsCategories.isEmpty()) {
        return
    }

    // 44dp of height minus 6dp of padding on the top and bottom leaves exactly 32dp, the card
    // height, so the tabs fill the row with no slack.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp + 4.dp)
            .background(
                color = ColorSolitude,
                shape = RoundedCornerShape(15.dp)
            )
            .padding(3.dp + 3.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        availableRecommendationsCategories.forEach {
            // Keyed on selectedCategory, so the flag is recomputed whenever the selection changes.
            val isSelected = remember(selectedCategory) { it == selectedCategory }

            CompositionLocalProvider(
                LocalRippleTheme provides CustomRippleTheme
            ) {
                // The selected tab is not clickable
                Card(
                    modifier = Modifier
                        .weight(1f)
                        .height(30.dp + 2.dp),
                    onClick = { onCategoryChanged(it) },
                    enabled = !isSelected,
                    shape = RoundedCornerShape(11.dp),
                    backgroundColor = if (isSelected) ColorWhite else ColorSolitude,
                    elevation = 0.dp
                ) {
                    RecommendationsSwitcherContent(it)
                }
            }
        }
    }
}

@Composable
private fun RecommendationsItem(
    name: String,
    imageUrl: String,
    price: Float,
    isAvailable: Boolean,
    onSelectClick: () -> Unit,
    onAddClick: () -> Unit
) {
    val priceFormatted = NumberFormatUtils.formatPrice(price = price)
    // Keyed on isAvailable, so a new availability value resets the label state; unavailable items
    // start with the label shown.
    val isAddedLabelVisible = remember(isAvailable) { mutableStateOf(!isAvailable) }
    // Only onSelectClick is debounced by the 1000 interval; onAddClick is passed through
    // unwrapped.
    DebouncedClicksWrapper(
        clickDebouncedTime = 1000,
        onClick = onSelectClick
    ) { onClick ->
        RecommendationsItemContent(name, imageUrl, onClick) {
            RecommendationsItemBody(
                priceFormatted = priceFormatted,
                onAddClick = onAddClick,
                isAddedLabelVisible = isAddedLabelVisible
            )
        }
    }
}

package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey

/**
 * The opt-in is required because LocalOverscrollConfiguration is experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun RecommendationsCard(
    availableRecommendationsCategories: List<ProductCategory>,
    recommendationsCategory: ProductCategory,
    lazyRecommendationsRowState: LazyListState,
    defaultProducts: List<AvailableCartItem<DefaultCartProduct>>,
    recommendedProducts: List<Product>,
    cartUpdateReason: CartUpdateReason?,
    onCategoryChanged: (ProductCategory) -> Unit,
    onAddToCart: (Product) -> Unit,
    onNavigateToProductDetails: (Product) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This is saveable, so the last seen category survives recreation. The effect above then
    // treats a restored category as unchanged instead of as a switch.
    val lastRecommendationsCategory = rememberSaveable {
        mutableStateOf(recommendationsCategory)
    }

    Card(
        modifier = modifier,
        elevation = 6.dp,
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            RecommendationsSwitcher(
                availableRecommendationsCategories,
                recommendationsCategory,
                onCategoryChanged,
            )

            if (recommendedProducts.isEmpty()) {
                Text(
                    text = stringResource(R.string.cart_title_empty_recommendation),
                    color = colorDavysGrey,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    lineHeight = 17.sp,
                )
            } else {
                // Providing null turns off the overscroll effect for the row only.
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    RecommendationsRow(
                        lazyRecommendationsRowState = lazyRecommendationsRowState,
                        recommendedProducts = recommendedProducts,
                        availableProductsByCategory = defaultProducts,
                        cartUpdateReason = cartUpdateReason,
                        onNavigateToProductDetails = onNavigateToProductDetails,
                        onAddToCart = onAddToCart,
                    )
                }
            }
        }
    }

    // Scroll the row back to its start once the selected category actually changes
    LaunchedEffect(recommendationsCategory) {
        // The effect also runs on first composition and after recreation, when the saved category
        // still matches. This return keeps the row's scroll position then, so only a real switch
        // resets it.
        if (recommendationsCategory == lastRecommendationsCategory.value) return@LaunchedEffect

        lastRecommendationsCategory.value = recommendationsCategory

        // An empty list shows the text instead of the row, so there is no item to scroll to.
        if (recommendedProducts.isNotEmpty()) {
            lazyRecommendationsRowState.scrollToItem(0)
        }
    }
}

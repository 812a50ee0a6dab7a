/*
 * Shows a titled recommendations block as one lazy list item: a heading, then a card of
 * recommended products grouped by category. The selected category, the row scroll state and the
 * product lists all come from outside. Category changes, add-to-cart taps and product-detail
 * navigation go back out through callbacks, so the caller keeps whatever the user has chosen.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.TickTimeRegular

/**
 * recommendationsCategory may be null, and the card receives it as it is. The row state is passed
 * in rather than created here, so its scroll position can outlast this item.
 */
class CartContentRecommendationsItem(

    private val availableRecommendationsCategories: List<ProductCategory>,
    private val recommendationsCategory: ProductCategory?,
    private val lazyRecommendationsRowState: LazyListState,
    private val defaultProducts: List<AvailableCartItem<DefaultCartProduct>>,
    private val recommendedProducts: List<Product>,
    private val cartUpdateReason: CartUpdateReason,
    private val onChangeRecommendationCategory: (ProductCategory) -> Unit,
    private val onAddToCart: (Product) -> Unit,
    private val onNavigateToProductDetails: (Product) -> Unit

) {

    @Composable
    operator fun LazyItemScope.invoke() {
        // The 16dp spacing separates the heading from the card.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Only the heading gets the 16dp start inset; the card below is drawn without it.
            Text(
                modifier = Modifier
                    .padding(start = 16.dp),
                text = stringResource(id = R.string.cart_recommendations_title),
                color = ColorDavysGrey,
                fontSize = 24.sp,
                fontFamily = TickTimeRegular,
                letterSpacing = 0.sp,
                lineHeight = 29.sp
            )

            // Besides the recommended products, the card also receives the current default cart
            // products and the cart update reason. onChangeRecommendationCategory is passed on
            // under the name onCategoryChanged.
            RecommendationsCard(
                availableRecommendationsCategories = availableRecommendationsCategories,
                recommendationsCategory = recommendationsCategory,
                lazyRecommendationsRowState = lazyRecommendationsRowState,
                defaultProducts = defaultProducts,
                recommendedProducts = recommendedProducts,
                cartUpdateReason = cartUpdateReason,
                onCategoryChanged = onChangeRecommendationCategory,
                onAddToCart = onAddToCart,
                onNavigateToProductDetails = onNavigateToProductDetails
            )
        }
    }

}

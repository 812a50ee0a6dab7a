package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.extension.contains

/**
 * Horizontal row of recommended products; each entry's layout and click handling depend on whether
 * the product has variants.
 */
@Composable
private fun RecommendationsCardRowContent(
    lazyRecommendationsRowState: LazyListState,
    recommendedProducts: List<Product>,
    defaultProducts: List<AvailableCartItem<DefaultCartProduct>>,
    cartUpdateReason: CartUpdateReason,
    onNavigateToProductDetails: (world: Product) -> Unit,
    onAddToCart: (product: Product) -> Unit,
) {
    LazyRow(
        state = lazyRecommendationsRowState,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        items(
            items     = recommendedProducts,
            key       = { it.id },
            itemContent = { product ->
                when (product.variantsDependableData.hasVariants) {
                    // Variant products get the full list of cart items rather than a single
                    // in-cart flag, and they have no direct add action.
                    true ->
                        RecommendationsItemWVariants(
                            productId = product.id,
                            productName = product.name,
                            productImageUrl = product.imageUrl,
                            productPrice = product.variantsDependableData.price,
                            isMultipleVariants = product.variantsDependableData.isMultipleVariants,
                            uniqueCartProducts =
                                defaultProducts.map(AvailableCartItem<DefaultCartProduct>::item),
                            updateReason = cartUpdateReason,
                            onClick = { onNavigateToProductDetails(product) },
                        )

                    false ->
                        RecommendationsItem(
                            name = product.name,
                            imageUrl = product.imageUrl,
                            price = product.variantsDependableData.price,
                            productNotInCart = !defaultProducts.contains { it.item.id == product.id },
                            onClick = { onNavigateToProductDetails(product) },
                            onAddClick = { onAddToCart(product) },
                        )
                }
            }
        )
    }
}

/*
 * Renders the cart's horizontally scrolling row of recommended products, picking for each product
 * either a variant-aware card or a simple card. The caller owns the scroll state and both
 * callbacks. The cart's default items and the update reason are passed down, so each card can
 * reflect what is already in the cart.
 */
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

@Composable
fun RecommendationsCardRowContent(
    lazyRecommendationsRowState: LazyListState,
    recommendedProducts: List<Product>,
    defaultProducts: List<AvailableCartItem<DefaultCartProduct>>,
    cartUpdateReason: CartUpdateReason,
    onNavigateToProductDetails: (product: Product) -> Unit,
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
                    true ->
                        RecommendationsItemWVariants(
                            id = product.id,
                            name = product.name,
                            imageUrl = product.imageUrl,
                            price = product.variantsDependableData.price,
                            isMultipleVariants = product.variantsDependableData.isMultipleVariants,
                            defaultProducts =
                                defaultProducts.map(AvailableCartItem<DefaultCartProduct>::item),
                            cartUpdateReason = cartUpdateReason,
                            onSelectClick = { onNavigateToProductDetails(product) },
                        )

                    false ->
                        RecommendationsItem(
                            name = product.name,
                            imageUrl = product.imageUrl,
                            price = product.variantsDependableData.price,
                            isAvailable = !defaultProducts.contains { it.item.variantId == product.variantsDependableData.id },
                            onSelectClick = { onNavigateToProductDetails(product) },
                            onAddClick = { onAddToCart(product) },
                        )
                }
            }
        )
    }
}

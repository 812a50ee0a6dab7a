/*
 * Refreshes a product item's favorite flag and favorite UI state from a list of favorite products.
 * Under the Favorites filter it also sets the item's visibility from that flag.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.extension.contains
import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState

internal class FavoriteMenuItemMapper(
    private val favoriteProducts: MutableList<Product>,
    private val viewModel: MenuViewModel
) : (AvailableMenuItem.ProductMenuItem, ProductCategory) -> AvailableMenuItem.ProductMenuItem {
    override fun invoke(
        currentProductItem: AvailableMenuItem.ProductMenuItem,
        @Suppress("UNUSED_PARAMETER") currentCategory: ProductCategory
    ): AvailableMenuItem.ProductMenuItem {
        val isFavorite = favoriteProducts.contains {
            it.id == currentProductItem.product.id
        }
        // Under the Favorites filter a matched product is removed from the shared list, so a
        // second item with the same id in one pass is not marked favorite.
        if (isFavorite && viewModel.state.value.currentFilter == MenuFilterVariant.Favorites) {
            favoriteProducts.removeIf { it.id == currentProductItem.product.id }
        }
        return currentProductItem.copy(
            product = currentProductItem.product.copy(isFavorite = isFavorite),
            uiFavoriteState = UIFavoriteState.toFavoriteState(isFavorite),
            isVisible = if (viewModel.state.value.currentFilter == MenuFilterVariant.Favorites) {
                isFavorite
            } else {
                // Outside the Favorites filter, visibility stays as it was.
                currentProductItem.isVisible
            }
        )
    }
}

/*
 * Builds a per-item mapper that finds the product whose id matches the searched one. It swaps in a
 * copy of the searched product, not the item's own, with the new favorite flag and UI state. The
 * category argument is ignored.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState

@Suppress("FunctionName")
internal fun ProductItemFavoriteUpdate(
    searchedProduct: Product,
    isFavorite: Boolean,
    uiFavoriteState: UIFavoriteState,
    applyVisibility: ((AvailableMenuItem.ProductMenuItem) -> Boolean)?,
    applyEnableState: ((AvailableMenuItem.ProductMenuItem) -> Boolean)?
) = fun(productItem: AvailableMenuItem.ProductMenuItem, _: ProductCategory): AvailableMenuItem.ProductMenuItem {
    return if (productItem.product.id == searchedProduct.id) {
        // A null visibility or enable callback keeps the item's current value, and each callback
        // sees the old item, not the updated copy.
        productItem.copy(
            product = searchedProduct.copy(isFavorite = isFavorite),
            uiFavoriteState = uiFavoriteState,
            isVisible = applyVisibility?.invoke(productItem) ?: productItem.isVisible,
            isEnabled = applyEnableState?.invoke(productItem) ?: productItem.isEnabled
        )
    } else {
        productItem
    }
}

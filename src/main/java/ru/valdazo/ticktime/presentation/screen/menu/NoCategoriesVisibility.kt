/*
 * Category predicate that rejects every category, so the Favorites filter shows none.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

internal data object NoCategoriesVisibility : (ProductCategory) -> Boolean {

    override fun invoke(category: ProductCategory) = false
}

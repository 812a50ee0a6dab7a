/*
 * Category predicate that accepts every category, for the All and filter-value menus.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

internal data object AllCategoriesVisibility : (ProductCategory) -> Boolean {

    override fun invoke(category: ProductCategory) = true
}

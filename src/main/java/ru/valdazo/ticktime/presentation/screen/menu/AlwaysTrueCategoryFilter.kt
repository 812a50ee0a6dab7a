/*
 * Category predicate that returns true for every category it is given.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

internal object AlwaysTrueCategoryFilter : (ProductCategory) -> Boolean {
    override fun invoke(it: ProductCategory) = true
}

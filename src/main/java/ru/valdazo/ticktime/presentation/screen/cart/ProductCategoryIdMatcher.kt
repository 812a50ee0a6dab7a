/*
 * Predicate that is true for a category whose id equals that of the given category.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

class ProductCategoryIdMatcher(
    private val category: ProductCategory
) : (ProductCategory) -> Boolean {
    override fun invoke(it: ProductCategory) = (it.id == category.id)
}

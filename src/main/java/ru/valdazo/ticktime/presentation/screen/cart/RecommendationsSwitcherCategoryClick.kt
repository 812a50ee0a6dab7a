/*
 * Binds a category to a callback as a no-argument click handler that reports that category when
 * invoked.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

private class RecommendationsSwitcherCategoryClick(
    private val onCategoryChanged: (category: ProductCategory) -> Unit,
    private val category: ProductCategory,
) : () -> Unit {
    override fun invoke() = onCategoryChanged(category)
}

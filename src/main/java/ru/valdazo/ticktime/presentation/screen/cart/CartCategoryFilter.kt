/*
 * Predicate that keeps a variant if it has any of the given category ids, or keeps every variant
 * when the list is empty.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.ProductVariant

class CartCategoryFilter(private val categoriesIds: List<Long>) : (ProductVariant) -> Boolean {
    override fun invoke(variant: ProductVariant): Boolean {
        if (categoriesIds.isEmpty()) return true
        return categoriesIds.any { categoryId -> variant.categories.contains(categoryId) }
    }
}

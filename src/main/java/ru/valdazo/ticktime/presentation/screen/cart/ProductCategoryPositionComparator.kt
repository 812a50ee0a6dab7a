/*
 * Orders product categories by their position, in ascending order, using compareValues.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

class ProductCategoryPositionComparator : Comparator<ProductCategory> {
    override fun compare(o1: ProductCategory, o2: ProductCategory) = compareValues(o1.position, o2.position)
}

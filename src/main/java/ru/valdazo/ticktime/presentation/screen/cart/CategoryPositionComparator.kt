/*
 * Orders products by their position within one category, matched by id in each product's own
 * category list.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

class CategoryPositionComparator(
    private val category: ProductCategory
) : Comparator<Product> {
    override fun compare(o1: Product, o2: Product): Int {
        val o1Position = o1.categories.firstOrNull { it.id == category.id }
        val o2Position = o2.categories.firstOrNull { it.id == category.id }
        // A product lacking the category yields null, which compareValues sorts first.
        return compareValues(o1Position?.position, o2Position?.position)
    }
}

/*
 * A product that lacks the category yields a null position, and compareValues sorts null before
 * any number.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

// Orders product items by their position inside the given category
class CategoryPositionComparator<T>(
    private val category: ProductCategory
) : Comparator<T> {
    /**
     * Both arguments are cast to ProductMenuItem, so any other item type throws. Positions 3 and 1
     * give a positive result, which places the first item after the second.
     */
    override fun compare(left: T, right: T): Int =
        compareValues(
            (left as AvailableMenuItem.ProductMenuItem)
                .product
                .categories
                .firstOrNull { it.id == category.id }
                ?.position,
            (right as AvailableMenuItem.ProductMenuItem)
                .product
                .categories
                .firstOrNull { it.id == category.id }
                ?.position
        )
}

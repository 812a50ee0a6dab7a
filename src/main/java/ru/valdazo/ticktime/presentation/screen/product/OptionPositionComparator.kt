/*
 * Orders product options by the option's own position, ascending, rather than by the position of
 * its value.
 */
package ru.valdazo.ticktime.presentation.screen.product

import java.util.Comparator

import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsOption

class OptionPositionComparator : Comparator<ProductDetailsOption> {

    override fun compare(o1: ProductDetailsOption, o2: ProductDetailsOption): Int {
        return compareValues(o1.position, o2.position)
    }
}

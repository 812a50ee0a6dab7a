/*
 * Orders product options by the position of their value, ascending, as opposed to the option's own
 * position.
 */
package ru.valdazo.ticktime.presentation.screen.product

import java.util.Comparator

import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsOption

class OptionValuePositionComparator : Comparator<ProductDetailsOption> {

    override fun compare(o1: ProductDetailsOption, o2: ProductDetailsOption): Int {
        return compareValues(o1.valuePosition, o2.valuePosition)
    }
}

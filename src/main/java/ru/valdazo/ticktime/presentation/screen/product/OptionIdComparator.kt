/*
 * Orders product options by ascending id; equal ids compare as zero, leaving their order to the
 * sort using it.
 */
package ru.valdazo.ticktime.presentation.screen.product

import java.util.Comparator

import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsOption

class OptionIdComparator : Comparator<ProductDetailsOption> {

    override fun compare(o1: ProductDetailsOption, o2: ProductDetailsOption): Int {
        return compareValues(o1.id, o2.id)
    }
}

/*
 * Predicate matching options whose id equals the given option's id; value id and positions are not
 * compared.
 */
package ru.valdazo.ticktime.presentation.screen.product

import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsOption

class SameOptionFilter(private val option: ProductDetailsOption) :
    (ProductDetailsOption) -> Boolean {

    override fun invoke(it: ProductDetailsOption): Boolean {
        return option.id == it.id
    }
}

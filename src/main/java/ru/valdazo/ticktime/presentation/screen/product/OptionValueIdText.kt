/*
 * Turns an option into the string form of its value id, matching the transform shape joinToString
 * accepts.
 */
package ru.valdazo.ticktime.presentation.screen.product

import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsOption

object OptionValueIdText : (ProductDetailsOption) -> CharSequence {

    override fun invoke(it: ProductDetailsOption): CharSequence {
        return it.valueId.toString()
    }
}

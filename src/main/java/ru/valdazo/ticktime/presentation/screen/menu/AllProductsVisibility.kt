/*
 * Product predicate that accepts every product, for the All menu filter.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.Product

internal data object AllProductsVisibility : (Product) -> Boolean {

    override fun invoke(product: Product) = true
}

/*
 * Builds a list key from a filter's id; for example, id 3 gives "filterLabel3".
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.ProductFilter

private object FilterKey : (ProductFilter) -> Any {
    override operator fun invoke(it: ProductFilter) = "filterLabel${it.id}"
}

/*
 * Builds a string list key from a category's id; for example, id 7 gives "categoryLabel7".
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

private object CategoryKey : (ProductCategory) -> Any {
    override operator fun invoke(it: ProductCategory) = "categoryLabel${it.id}"
}

/*
 * Binds a concrete filter to a callback, producing a click action that selects
 * MenuFilterVariant.FilterValue carrying that filter's id.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.ProductFilter

private class FilterValueClick(
    private val onFilterSelected: (MenuFilterVariant) -> Unit,
    private val filter: ProductFilter
) : () -> Unit {
    override operator fun invoke() { onFilterSelected(MenuFilterVariant.FilterValue(filter.id)) }
}

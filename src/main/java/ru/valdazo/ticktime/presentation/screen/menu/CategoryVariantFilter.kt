/*
 * A predicate that decides whether a product variant appears under one category, reading the menu
 * state through a delegate on each call.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import ru.valdazo.ticktime.data.entity.local.product.ProductVariant

// Стабильный класс для фильтрации продуктов по категории
@Stable
class CategoryVariantFilter(
    private val categoryId: Long,
    private val stateDelegate: State<MenuViewModel.State>
) : (ProductVariant) -> Boolean {
    override fun invoke(variant: ProductVariant): Boolean {
        // While the Favorites filter is active, every variant passes; otherwise the variant's
        // categories must contain this id, e.g. categories [3, 7] match id 7.
        return menuScreenState(stateDelegate).currentFilter == MenuFilterVariant.Favorites ||
                variant.categories.contains(categoryId)
    }
}

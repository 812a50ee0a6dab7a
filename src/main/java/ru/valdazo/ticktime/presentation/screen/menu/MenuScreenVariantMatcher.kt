/*
 * Checks whether a product variant belongs to any category chosen in the menu state, reading the
 * state again on every call.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.runtime.State

import ru.valdazo.ticktime.data.entity.local.product.ProductVariant

internal class MenuScreenVariantMatcher(
    private val state: State<MenuViewModel.State>
) : Function1<ProductVariant, Boolean> {

    override fun invoke(variant: ProductVariant): Boolean {
        // An empty category selection means no restriction, so every variant matches.
        if (state.value.categoriesIds.isEmpty()) return true
        return state.value.categoriesIds.any(variant.categories::contains)
    }
}

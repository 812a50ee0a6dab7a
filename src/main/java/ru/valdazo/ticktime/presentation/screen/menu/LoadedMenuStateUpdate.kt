/*
 * Finishes loading by clearing the loading flag and storing the category ids, banners, filters and
 * the items read from the holder when the update is invoked.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.jvm.internal.Ref
import ru.valdazo.ticktime.data.entity.local.product.Banner
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter

internal class LoadedMenuStateUpdate(
    private val menuItems: Ref.ObjectRef<List<MenuItem>>,
    private val categories: List<ProductCategory>,
    private val banners: List<Banner>,
    private val filters: List<ProductFilter>
) : (MenuViewModel.State) -> MenuViewModel.State {
    override fun invoke(state: MenuViewModel.State) = state.copy(
        isLoading = false,
        menuItems = menuItems.element.ifEmpty { null },
        categoriesIds = categories.map { it.id },
        banners = banners,
        filters = filters
    )
}

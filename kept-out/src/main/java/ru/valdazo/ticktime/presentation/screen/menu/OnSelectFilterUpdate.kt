/*
 * Builds a coroutine block that recomputes item availability for the chosen filter from the
 * model's current state. It stores the result in a shared reference, which MenuItemsStateUpdate
 * reads into the state. The block must run before that reducer is applied, or the reducer reads
 * whatever the reference held earlier.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

@Suppress("FunctionName")
internal fun OnSelectFilterUpdate(
    newMenuItems: Ref.ObjectRef<List<MenuItem>>,
    menuFilterVariant: MenuFilterVariant,
    model: MenuViewModel
): suspend CoroutineScope.() -> Unit {
    return {
        // Each branch starts from the current items, with null treated as an empty list, and
        // differs only in its predicates. A FilterValue keeps all categories and shows only
        // products whose filters contain its id.
        newMenuItems.element = when (menuFilterVariant) {
            // All: every category and every product stays visible.
            MenuFilterVariant.All ->
                model.updateItemsAvailability(
                    menuItems = model.state.value.menuItems.orEmpty(),
                    menuFilterVariant = menuFilterVariant,
                    isCategoryVisiblePredicate = AllCategoriesVisibility,
                    isProductVisiblePredicate = AllProductsVisibility
                )

            // Favorites hides categories. The favorite products are deduplicated by id and put in
            // a mutable set, and the toggle removes each product the first time it matches. A
            // product listed under two categories therefore passes once, and a null set lets no
            // product pass.
            MenuFilterVariant.Favorites ->
                model.updateItemsAvailability(
                    menuItems = model.state.value.menuItems.orEmpty(),
                    menuFilterVariant = menuFilterVariant,
                    isCategoryVisiblePredicate = NoCategoriesVisibility,
                    isProductVisiblePredicate = FavoriteProductsToggle(
                        model.state.value.menuItems
                            ?.flatMap { it.items
                                .mapNotNull { item ->
                                    (item as? AvailableMenuItem.ProductMenuItem)?.product
                                }
                            }
                            ?.filter { it.isFavorite }
                            ?.distinctBy { it.id }
                            ?.toMutableSet()
                    )
                )

            is MenuFilterVariant.FilterValue -> model.updateItemsAvailability(
                menuItems = model.state.value.menuItems.orEmpty(),
                menuFilterVariant = menuFilterVariant,
                isCategoryVisiblePredicate = AllCategoriesVisibility,
                isProductVisiblePredicate = FilterValueProductPredicate(menuFilterVariant)
            )
        }
    }
}

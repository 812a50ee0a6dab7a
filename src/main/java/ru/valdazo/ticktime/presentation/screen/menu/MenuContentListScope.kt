/*
 * Extends a lazy list scope so that one call registers every menu row, and each section is drawn
 * by a small holder object whose Content extension runs inside with. The sticky header and the
 * product rows both read the same availableItems state. Scroll and category tracking values
 * (currentCategoryId, headerHeight, scrollToColumnItem, upperItems, contentOffset) are only passed
 * on to the header here. Parent callbacks are wrapped per row in action objects bound to that
 * row's product. When isOnlyEmptyCategories is set, a single empty-filter row takes the place of
 * all item rows.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Banner
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.presentation.screen.menu.AvailableMenuItem.CategoryMenuItem
import ru.valdazo.ticktime.presentation.screen.menu.AvailableMenuItem.EmptyMenuItem
import ru.valdazo.ticktime.presentation.screen.menu.AvailableMenuItem.ProductMenuItem
import ru.valdazo.ticktime.presentation.views.MenuProductView

/**
 * Builds the menu list: franchise label, banners, sticky category header, filters and menu items.
 * Each call adds the entries in a fixed order: label, banners, pinned category header,
 * filters, then content.
 */
@OptIn(ExperimentalFoundationApi::class)
internal fun LazyListScope.menuLazyContent(
    menuItems: List<MenuItem>,
    banners: List<Banner>,
    filters: List<ProductFilter>,
    currentFilter: MenuFilterVariant,
    availableItems: State<List<AvailableMenuItem>>,
    currentCategoryId: MutableLongState,
    upperItems: Int,
    contentOffset: Int,
    scrollToColumnItem: (Int, Int, Long, () -> Unit) -> Unit,
    isAuthorized: Boolean,
    isOnlyEmptyCategories: Boolean,
    onBannerClicked: (Long) -> Unit,
    onFilterSelected: (MenuFilterVariant) -> Unit,
    headerHeight: MutableIntState,
    onFavoriteStateChanged: (Product) -> Unit,
    onAddProductToCart: (Product) -> Unit,
    onProductSelect: (Product, Long) -> Unit,
    receivingMethod: ReceivingMethod,
    onResetScroll: () -> Unit
) {
        val lazyColumn = this
        // The label row always comes first under a fixed key, and its content lambda comes from a
        // shared holder object instead of being built on each call.
        lazyColumn.item(key = "franchise label", content = ComposableSingletonsMenuScreenKt.franchiseLabelItem)
        // Banners are skipped for an empty list, so the header's index moves: with banners and
        // filters, content starts at row 4 (label, banners, header, filters); with neither, it
        // starts at row 2.
        if (banners.isNotEmpty()) {
            lazyColumn.item(key = "banners") {
                with(MenuContentBannersItem(banners, onBannerClicked)) { Content() }
            }
        }
        // The header stays pinned while rows scroll under it. headerHeight and currentCategoryId
        // are passed as mutable state holders rather than values, so the header works on the same
        // state objects the caller owns.
        lazyColumn.stickyHeader(key = "categories") {
            with(
                MenuContentStickyHeader(
                    menuItems = menuItems,
                    headerHeight = headerHeight,
                    currentFilter = currentFilter,
                    onFilterSelected = onFilterSelected,
                    availableItems = availableItems,
                    scrollToColumnItem = scrollToColumnItem,
                    upperItems = upperItems,
                    contentOffset = contentOffset,
                    currentCategoryId = currentCategoryId
                )
            ) { Content() }
        }
        // The same filters list is used again below to pick the filter badges shown on each
        // product.
        if (filters.isNotEmpty()) {
            lazyColumn.item(key = "filters") {
                with(
                    MenuFiltersItem(
                        filters = filters,
                        currentFilter = currentFilter,
                        isAuthorized = isAuthorized,
                        onFilterSelected = onFilterSelected
                    )
                ) { Content() }
            }
        }
        // This replacement row has no key, so the list identifies it by position rather than by a
        // stable key.
        if (isOnlyEmptyCategories) {
            lazyColumn.item {
                with(
                    MenuEmptyFilterItem(
                        currentFilter = currentFilter,
                        onFilterSelected = onFilterSelected
                    )
                ) { Content() }
            }
        } else {
            // Reading availableItems.value inside the builder makes the rows follow that state.
            // The key and contentType selectors let rows of the same type reuse compositions, and
            // they tie scroll position to keys instead of indices.
            lazyColumn.items(
                items = availableItems.value,
                key = MenuItemKeySelector,
                contentType = MenuItemTypeSelector
            ) { availableItem ->
                if (availableItem.isVisible) {
                    // An item that is not visible still keeps its keyed slot but draws nothing, so
                    // hiding a row leaves the keys of the other rows unchanged.
                    when (availableItem) {
                        is CategoryMenuItem -> {
                            val categoryItem = availableItem
                            // The 30 dp top padding sets each category title apart from the
                            // products of the category above it.
                            CategoryNameView(
                                name = categoryItem.productCategory.name,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp)
                                    .padding(top = 30.dp)
                            )
                        }

                        is ProductMenuItem -> {
                            val productItem = availableItem
                            // A product's badges are the filters whose id appears in the product's
                            // own filter ids, kept in the order of the filters list. Every product
                            // uses the same preview drawable.
                            MenuProductView(
                                product = productItem.product,
                                uiFavoriteState = productItem.uiFavoriteState,
                                productFilters = filters.filter { filter ->
                                    availableItem.product.filters.contains(filter.id)
                                },
                                imageResId = R.drawable.ic_pizza_preview,
                                isEnabled = productItem.isEnabled,
                                receivingMethod = receivingMethod,
                                onSelect = ProductSelectAction(onProductSelect, productItem, availableItem),
                                onAddToCart = AddToCartAction(onAddProductToCart, productItem),
                                onFavoriteStateChanged = FavoriteToggleAction(onFavoriteStateChanged, productItem),
                                modifier = Modifier
                                    .padding(top = 16.dp)
                                    .padding(horizontal = 16.dp)
                            )
                        }

                        else -> {
                            // Any item type besides category, product and EmptyMenuItem falls
                            // through here and draws nothing.
                            if (availableItem is EmptyMenuItem) {
                                // Under the All filter there is nothing to reset, so the label
                                // gets no action. Under any other filter it gets a
                                // ResetFilterAndScroll action built from onFilterSelected and
                                // onResetScroll.
                                if (currentFilter == MenuFilterVariant.All) {
                                    EmptyCategoryLabel(
                                        textId = R.string.menu_empty_category_with_all_filter_text,
                                        modifier = Modifier.padding(horizontal = 16.dp),
                                        onResetFilterClick = null
                                    )
                                } else {
                                    EmptyCategoryLabel(
                                        textId = R.string.menu_empty_category_text,
                                        modifier = Modifier.padding(horizontal = 16.dp),
                                        onResetFilterClick = ResetFilterAndScroll(onFilterSelected, onResetScroll)
                                    )
                                }
                            }
                        }
                    }
                }
                // The explicit Unit makes the item lambda return Unit no matter what the when
                // expression yields.
                Unit
            }
        }
}

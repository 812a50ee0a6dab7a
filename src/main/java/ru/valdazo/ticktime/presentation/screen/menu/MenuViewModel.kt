/*
 * Runs the menu screen in an MVI style, where each public call sends an Event and handleEvent
 * passes it to a reduce function that changes State through setState or sends a one-shot Effect.
 * Loading fetches categories, products, banners, sales and filters, then builds one MenuItem per
 * category from category headers, product cards and an empty placeholder. Filter changes, favorite
 * toggles, login changes and receiving-method updates rebuild these lists by copying items with
 * new visible, enabled and favorite values. The init block starts the first load and subscribes to
 * the login state and receiving details flows. productsCache links the load to banner clicks.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.core.data.preferences.NotificationsPreferencesManager
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Banner
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.data.entity.local.product.ProductVariantsFilter
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.AuthRepository
import ru.valdazo.ticktime.data.repository.CartRepository
import ru.valdazo.ticktime.data.repository.ProductRepository
import ru.valdazo.ticktime.data.repository.SalesRepository
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.InnerNavigatableBehavior
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.NotificationsPermissionType
import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState

@HiltViewModel
class MenuViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val authRepository: AuthRepository,
    private val notificationsPreferencesManager: NotificationsPreferencesManager,
    private val cartRepository: CartRepository,
    private val salesRepository: SalesRepository,
    private val addressRepository: AddressRepository,
) : BaseMviViewModel<MenuViewModel.State, MenuViewModel.Event, MenuViewModel.Effect>(), InnerNavigatableBehavior {

    /**
     * Read for its current value when favorites are toggled and when the login state changes, and
     * collected in init to drive AuthorizedChanged.
     */
    private val _isAuthorizedState: StateFlow<Boolean> = authRepository.isAuthorizedState
    /**
     * Stays null until the first load sets it, so a banner that points to a product does nothing
     * before then.
     */
    private var productsCache: List<Product>? = null

    init {
        // The load is queued before the flow subscriptions, while isLoading is already true from
        // getInitialState.
        sendEvent(Event.Load)

        // A StateFlow gives its current value to a new collector, so AuthorizedChanged runs once
        // at startup and again on each later change.
        _isAuthorizedState
            .onEach { sendEvent(Event.AuthorizedChanged) }
            .launchIn(viewModelScope)

        // Each emission rebuilds the product items for the new receiving details and resets the
        // filter to All.
        addressRepository
            .getReceivingDetailsFlow()
            .onEach { sendEvent(Event.ApplyReceivingMethod(it)) }
            .launchIn(viewModelScope)
    }

    /**
     * Starting with isLoading true makes reduceRefreshFavorites ignore calls that come before the
     * first load finishes.
     */
    override fun getInitialState() = State(isLoading = true)

    /**
     * Several reducers launch coroutines, so their state writes can land after later events have
     * already been handled.
     */
    override fun handleEvent(event: Event) {
        when (event) {
            is Event.Load -> reduceEventLoad()
            is Event.AddToCart -> reduceAddToCart(event.product)
            is Event.SelectFilter -> reduceSelectFilter(event.menuFilterVariant)
            is Event.BannerClicked -> reduceBannerClicked(event.id)
            is Event.ChangeFavoriteState -> reduceChangeFavoriteState(event.product)
            Event.RefreshFavorites -> reduceRefreshFavorites()
            is Event.ApplyReceivingMethod -> reduceApplyReceivingMethod(event.receivingDetails)
            Event.ResetScroll -> reduceResetScroll()
            Event.CheckNeedNotificationsRequest -> reduceCheckNeedNotificationsRequest()
            Event.ApplyNotificationsRequestShown -> reduceApplyNotificationsRequestShown()
            Event.AuthorizedChanged -> reduceAuthorizedChanged()
        }
    }

    fun refresh() {
        sendEvent(Event.Load)
    }

    fun addToCart(product: Product) {
        sendEvent(Event.AddToCart(product))
    }

    fun selectBanner(id: Long) {
        sendEvent(Event.BannerClicked(id))
    }

    fun selectFilter(menuFilterVariant: MenuFilterVariant) {
        sendEvent(Event.SelectFilter(menuFilterVariant))
    }

    fun changeFavoriteState(product: Product) {
        sendEvent(Event.ChangeFavoriteState(product))
    }

    fun refreshFavorites() = sendEvent(Event.RefreshFavorites)

    fun checkNeedNotificationsRequest() = sendEvent(Event.CheckNeedNotificationsRequest)

    fun applyNotificationRequestShown() = sendEvent(Event.ApplyNotificationsRequestShown)

    /**
     * Fulfils InnerNavigatableBehavior by asking the screen to scroll back to the top.
     */
    override fun navigateInner() = sendEvent(Event.ResetScroll)

    /**
     * The repository calls run one after another, so the whole load takes as long as all of them
     * together. On success the filter is reset to All.
     */
    private fun reduceEventLoad() = viewModelScope.launch {
        setState { copy(isLoading = true) }

        // Categories flagged forCart are left out, so they get no section and no id in
        // categoriesIds.
        val categories = productRepository.fetchCategories().filter { !it.forCart }
        productsCache = productRepository.fetchProducts()
        val banners = createBanners()
        val filters = productRepository.fetchFilters()

        // Items are built on the Default dispatcher using the receiving details that are current
        // at this moment, not the ones from when the load started.
        val items = withContext(Dispatchers.Default) {
            val receivingDetails = addressRepository.getReceivingDetailsLastValue()

            createItems(receivingDetails, categories, productsCache.orEmpty())
        }

        setState {
            copy(
                isLoading = false,
                menuItems = items.ifEmpty { null },
                categoriesIds = categories.map { category -> category.id },
                banners = banners,
                filters = filters,
                currentFilter = MenuFilterVariant.All
            )
        }
    }

    /**
     * Fire-and-forget: the cart call gets its own coroutine and no state is changed here.
     */
    private fun reduceAddToCart(product: Product) {
        viewModelScope.launch {
            addProductToCart(cartRepository, product)
        }
    }

    /**
     * All shows every product; Favorites shows each favorite product once and hides the category
     * headers; a filter value shows only the products that carry it.
     */
    private fun reduceSelectFilter(menuFilterVariant: MenuFilterVariant) = viewModelScope.launch {
        // Works on a snapshot of the current menu items on the Default dispatcher. Changes made in
        // the meantime are overwritten by the setState below.
        val items = withContext(Dispatchers.Default) {
            val menuItems = state.value.menuItems.orEmpty()
            when (menuFilterVariant) {
                MenuFilterVariant.All -> updateItemsAvailability(
                    menuItems = menuItems,
                    menuFilterVariant = menuFilterVariant,
                    applyCategoryVisibility = AllCategoriesVisibility,
                    applyProductVisibility = AllProductsVisibility
                )

                // The favorites set is gathered across every category and deduplicated by id, so a
                // product listed in two categories counts once.
                MenuFilterVariant.Favorites -> updateItemsAvailability(
                    menuItems = menuItems,
                    menuFilterVariant = menuFilterVariant,
                    applyCategoryVisibility = NoCategoriesVisibility,
                    applyProductVisibility = FavoriteProductsToggle(
                        menuItems
                            .flatMap { it.items.mapNotNull { item -> (item as? AvailableMenuItem.ProductMenuItem)?.product } }
                            .filter { it.isFavorite }
                            .distinctBy { it.id }
                            .toMutableSet()
                    )
                )

                is MenuFilterVariant.FilterValue -> updateItemsAvailability(
                    menuItems = menuItems,
                    menuFilterVariant = menuFilterVariant,
                    applyCategoryVisibility = AllCategoriesVisibility,
                    applyProductVisibility = FilterValueProductPredicate(menuFilterVariant)
                )
            }
        }

        setState { copy(menuItems = items, currentFilter = menuFilterVariant) }
    }

    /**
     * The first matching case wins, in this order: product, then clickable promotion, then
     * category. For example, a banner with productId 5 and promotionId 7 only opens product 5. If
     * product 5 is missing from productsCache, the click does nothing, and the promotion and
     * category are not tried.
     */
    private fun reduceBannerClicked(id: Long) = viewModelScope.launch {
        val banner = state.value.banners.find { it.id == id } ?: return@launch

        banner.productId?.let { productId ->
            val product = productsCache?.firstOrNull { it.id == productId } ?: return@launch
            sendEffect(Effect.OpenProduct(product))
            return@launch
        }

        // A promotion whose matching sale has isConstructorAvailable false falls through to the
        // category case.
        if (banner.promotionId != null && banner.isPromotionClickable) {
            sendEffect(Effect.OpenSale(banner.promotionId))
            return@launch
        }

        banner.categoryId?.let { categoryId ->
            sendEffect(Effect.ScrollToCategory(categoryId))
        }
    }

    /**
     * Optimistic two-step update. The card first shows a Loading favorite state, then the
     * repository call decides the final value. A user who is not logged in only gets the
     * NotAuthorized effect, and nothing changes.
     */
    private fun reduceChangeFavoriteState(product: Product) = viewModelScope.launch {
        if (!_isAuthorizedState.value) {
            sendEffect(Effect.NotAuthorized)
            return@launch
        }

        // This first pass keeps isFavorite and visibility as they are and changes only the UI
        // favorite state.
        var stateMenuItems = updateProductItemFavoriteState(
            menuItems = state.value.menuItems.orEmpty(),
            searchedProduct = product,
            isFavorite = product.isFavorite,
            uiFavoriteState = UIFavoriteState.Loading,
            applyVisibility = null
        )
        setState { copy(menuItems = stateMenuItems) }

        val result = when (product.isFavorite) {
            false -> productRepository.tryAddToFavorites(product.id)
            true -> productRepository.tryRemoveFromFavorites(product.id)
        }

        // Example: the product starts with isFavorite false. If tryAddToFavorites returns true,
        // the result is true. If it fails, the value stays false and the card goes back to its
        // earlier look.
        val isFavorite = if (result) !product.isFavorite else product.isFavorite
        // The menu is read from state again instead of reusing the first pass, so changes made
        // during the network call are kept.
        stateMenuItems = updateProductItemFavoriteState(
            menuItems = state.value.menuItems.orEmpty(),
            searchedProduct = product,
            isFavorite = isFavorite,
            uiFavoriteState = UIFavoriteState.toFavoriteState(isFavorite),
            applyVisibility = { state.value.currentFilter != MenuFilterVariant.Favorites || isFavorite },
            applyEnableState = null
        )

        setState { copy(menuItems = stateMenuItems) }
    }

    /**
     * Skipped while a load is running, because the load will replace the items anyway.
     */
    private fun reduceRefreshFavorites() = viewModelScope.launch {
        if (state.value.isLoading) {
            return@launch
        }

        // A user who is not logged in gets an empty list, so every product is marked as not a
        // favorite.
        val favoriteProducts = when {
            authRepository.isAuthorized -> productRepository.fetchFavorites()
            else -> emptyList()
        }.toMutableList()

        // Under the Favorites filter, visibility follows the new favorite flag. Under any other
        // filter the card keeps its current visibility.
        val stateMenuItems = updateProductItems(
            menuItems = state.value.menuItems.orEmpty(),
            updateProductItem = { item, _ ->
                val isFavorite = favoriteProducts.any { it.id == item.product.id }
                item.copy(
                    item.product.copy(isFavorite = isFavorite),
                    UIFavoriteState.toFavoriteState(isFavorite),
                    isVisible = if (state.value.currentFilter == MenuFilterVariant.Favorites) isFavorite else item.isVisible
                )
            }
        )

        setState { copy(menuItems = stateMenuItems) }
    }

    /**
     * Each product item is rebuilt through createProductItemBy, so its visibility, enabled flag
     * and favorite state return to the values set there, and the filter goes back to All with the
     * category headers shown. Before the first load there are no items, and the menu becomes an
     * empty list.
     */
    private fun reduceApplyReceivingMethod(receivingDetails: ReceivingDetails) {
        // The inner pass rebuilds the products and works out the placeholders with the old filter.
        // The outer pass then works them out again for All and shows every category header.
        val stateMenuItems = updateItemsAvailability(
            menuItems = updateProductItems(
                menuItems = state.value.menuItems.orEmpty(),
                updateProductItem = { item, category ->
                    createProductItemBy(
                        item.product,
                        category,
                        item.product.findVariantDependableData(ProductVariantsFilter(category, receivingDetails))
                    )
                }
            ),
            menuFilterVariant = MenuFilterVariant.All,
            applyCategoryVisibility = AllCategoriesVisibility
        )

        setState {
            copy(
                receivingMethod = receivingDetails.receivingMethod,
                menuItems = stateMenuItems,
                currentFilter = MenuFilterVariant.All
            )
        }
    }

    private fun reduceResetScroll() = sendEffect(Effect.ResetScroll)

    /**
     * Nothing happens unless the preferences say a timer notification request is needed.
     */
    private fun reduceCheckNeedNotificationsRequest() {
        val needRequest = notificationsPreferencesManager.checkNeedTimerNotificationsRequest()
        if (!needRequest) {
            return
        }

        // The sheet type is First until the preferences record that the first request was shown,
        // and Following after that.
        val permissionType = when {
            notificationsPreferencesManager.checkFirstNotificationRequestShown() -> {
                NotificationsPermissionType.Following
            }

            else -> NotificationsPermissionType.First
        }

        sendEffect(Effect.ShowNotificationsRequest(permissionType))
    }

    /**
     * Records the request as shown, so later calls to checkNeedNotificationsRequest see it.
     */
    private fun reduceApplyNotificationsRequestShown() =
        notificationsPreferencesManager.applyTimerNotificationsRequestShown()

    /**
     * The stored flag is updated before the check below, which reads the flow value directly.
     */
    private fun reduceAuthorizedChanged() {
        setState { copy(isAuthorized = _isAuthorizedState.value) }

        // True only when the user is logged out and the menu holds at least one section. The
        // current filter is not checked, so logging out always resets to All.
        val isNotAuthorizedWithFilter = when {
            !_isAuthorizedState.value -> state.value.menuItems?.isNotEmpty()
            else -> false
        } ?: false

        // reduceSelectFilter launches a coroutine, so the ResetScroll effect can reach the screen
        // before the All filter is applied to state.
        if (isNotAuthorizedWithFilter) {
            reduceSelectFilter(MenuFilterVariant.All)
            reduceResetScroll()
        }
    }

    /**
     * A product that lists several categories gets its own card in each of them. Cards are sorted
     * by the position the product has in that category. A missing position sorts first, because
     * sortedBy puts null before any value.
     */
    private fun createItems(
        receivingDetails: ReceivingDetails,
        categories: List<ProductCategory>,
        products: List<Product>,
    ): List<MenuItem> = categories.mapIndexed { index, category ->
        val productItems = products.mapNotNull { product ->
            if (product.categories.any { it.id == category.id }) {
                createProductItemBy(
                    product,
                    category,
                    product.findVariantDependableData(ProductVariantsFilter(category, receivingDetails))
                )
            } else {
                null
            }
        }.sortedBy { item -> item.product.categories.firstOrNull { it.id == category.id }?.position }

        // Headers start visible and enabled.
        val categoryItem = AvailableMenuItem.CategoryMenuItem(category, true, true)
        // The placeholder is shown when the category has no visible products
        val emptyItem = AvailableMenuItem.EmptyMenuItem(
            category.id,
            productItems.isEmpty() || productItems.none { it.isVisible },
            true
        )

        // The first category goes without its header item
        MenuItem(
            category,
            if (index == 0) productItems + emptyItem else listOf(categoryItem) + productItems + emptyItem
        )
    }

    /**
     * Each banner copies isConstructorAvailable from the sale whose id matches its promotionId
     * into isPromotionClickable.
     * Banners without a match are returned unchanged.
     */
    private suspend fun createBanners(): List<Banner> {
        // Banners and sales are fetched one after another. Only the first sale with a matching id
        // is used.
        val banners = productRepository.fetchBanners()
        val sales = salesRepository.fetchSales()
        return banners.map { banner ->
            sales.firstOrNull { banner.promotionId == it.id }
                ?.let { banner.copy(isPromotionClickable = it.isConstructorAvailable) } ?: banner
        }
    }

    /**
     * The product keeps its own variant data when none is found for this category and receiving
     * details. The last argument is true only when variant data was found.
     */
    private fun createProductItemBy(
        product: Product,
        productCategory: ProductCategory,
        variantsDependableData: Product.VariantsDependableData?,
    ): AvailableMenuItem.ProductMenuItem {
        val itemProduct = variantsDependableData?.let { product.copy(variantsDependableData = it) } ?: product
        return AvailableMenuItem.ProductMenuItem(
            itemProduct,
            UIFavoriteState.toFavoriteState(product.isFavorite),
            productCategory.id,
            true,
            variantsDependableData != null
        )
    }

    /**
     * A null lambda leaves that flag unchanged. The placeholder depends on the product cards that
     * come before it in a single pass, so it must stay the last item of each section, as
     * createItems places it. Example: if a filter value hides all three products of a category,
     * hasVisibleProducts stays false and the placeholder shows. Under Favorites the placeholder is
     * always hidden.
     */
    private fun updateItemsAvailability(
        menuItems: List<MenuItem>,
        menuFilterVariant: MenuFilterVariant,
        applyCategoryVisibility: ((ProductCategory) -> Boolean)? = null,
        applyCategoryEnableState: ((ProductCategory) -> Boolean)? = null,
        applyProductVisibility: ((Product) -> Boolean)? = null,
        applyProductEnableState: ((Product) -> Boolean)? = null,
    ): List<MenuItem> = menuItems.map { menuItem ->
        var hasVisibleProducts = false
        val items = menuItem.items.map { item ->
            when (item) {
                is AvailableMenuItem.CategoryMenuItem -> item.copy(
                    isVisible = applyCategoryVisibility?.invoke(item.productCategory) ?: item.isVisible,
                    isEnabled = applyCategoryEnableState?.invoke(item.productCategory) ?: item.isEnabled
                )

                is AvailableMenuItem.ProductMenuItem -> {
                    val productItem = item.copy(
                        isVisible = applyProductVisibility?.invoke(item.product) ?: item.isVisible,
                        isEnabled = applyProductEnableState?.invoke(item.product) ?: item.isEnabled
                    )
                    hasVisibleProducts = hasVisibleProducts || productItem.isVisible
                    productItem
                }

                is AvailableMenuItem.EmptyMenuItem -> item.copy(
                    isVisible = menuFilterVariant != MenuFilterVariant.Favorites && !hasVisibleProducts,
                    isEnabled = true
                )
            }
        }
        MenuItem(menuItem.category, items)
    }

    /**
     * Headers pass through unchanged. The placeholder is worked out like in
     * updateItemsAvailability, but the filter is read from the current state instead of a
     * parameter.
     */
    private fun updateProductItems(
        menuItems: List<MenuItem>,
        updateProductItem: (AvailableMenuItem.ProductMenuItem, ProductCategory) -> AvailableMenuItem.ProductMenuItem,
    ): List<MenuItem> = menuItems.map { menuItem ->
        var hasVisibleProducts = false
        val items = menuItem.items.map { item ->
            when (item) {
                is AvailableMenuItem.CategoryMenuItem -> item

                is AvailableMenuItem.ProductMenuItem -> {
                    val productItem = updateProductItem(item, menuItem.category)
                    hasVisibleProducts = hasVisibleProducts || productItem.isVisible
                    productItem
                }

                is AvailableMenuItem.EmptyMenuItem -> item.copy(
                    isVisible = state.value.currentFilter != MenuFilterVariant.Favorites && !hasVisibleProducts,
                    isEnabled = true
                )
            }
        }
        MenuItem(menuItem.category, items)
    }

    /**
     * Every card with the same product id is changed, including copies of the product in other
     * categories. A null lambda keeps the card's current flag.
     */
    private fun updateProductItemFavoriteState(
        menuItems: List<MenuItem>,
        searchedProduct: Product,
        isFavorite: Boolean,
        uiFavoriteState: UIFavoriteState,
        applyVisibility: ((AvailableMenuItem.ProductMenuItem) -> Boolean)? = null,
        applyEnableState: ((AvailableMenuItem.ProductMenuItem) -> Boolean)? = null,
    ): List<MenuItem> = updateProductItems(menuItems) { item, _ ->
        if (item.product.id != searchedProduct.id) {
            item
        } else {
            item.copy(
                item.product.copy(isFavorite = isFavorite),
                uiFavoriteState,
                isVisible = applyVisibility?.invoke(item) ?: item.isVisible,
                isEnabled = applyEnableState?.invoke(item) ?: item.isEnabled
            )
        }
    }

    /**
     * Sealed, so the when in handleEvent must cover every event and adding one forces a new
     * branch.
     */
    sealed class Event : ViewEvent {
        data object Load : Event()
        data class SelectFilter(val menuFilterVariant: MenuFilterVariant) : Event()
        data class BannerClicked(val id: Long) : Event()
        data class AddToCart(val product: Product) : Event()
        data class ChangeFavoriteState(val product: Product) : Event()
        data object RefreshFavorites : Event()
        data class ApplyReceivingMethod(val receivingDetails: ReceivingDetails) : Event()
        data object ResetScroll : Event()
        data object CheckNeedNotificationsRequest : Event()
        data object ApplyNotificationsRequestShown : Event()
        data object AuthorizedChanged : Event()
    }

    /**
     * One-shot actions for the screen, such as navigation, scrolling and sheets, that are not
     * stored in State.
     */
    sealed class Effect : ViewSideEffect {
        data class ScrollToCategory(val id: Long) : Effect()
        data class OpenSale(val id: Long) : Effect()
        data class OpenProduct(val product: Product) : Effect()
        data object NotAuthorized : Effect()
        data object ResetScroll : Effect()
        data class ShowNotificationsRequest(
            val sheetType: NotificationsPermissionType
        ) : Effect()
    }

    /**
     * menuItems is null before the first load and when a load produced no sections. categoriesIds
     * follows the order of the loaded categories.
     */
    data class State(
        val isLoading: Boolean = false,
        val menuItems: List<MenuItem>? = null,
        val categoriesIds: List<Long> = emptyList(),
        val banners: List<Banner> = emptyList(),
        val filters: List<ProductFilter> = emptyList(),
        val currentFilter: MenuFilterVariant = MenuFilterVariant.All,
        val receivingMethod: ReceivingMethod = ReceivingMethod.Delivery,
        val isAuthorized: Boolean = false
    ) : ViewState
}

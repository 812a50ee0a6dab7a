/*
 * Shows the products of one sale or promo-code category: the caller's product list and category
 * name are handed to the view model, and the screen then renders only what the view model's state
 * holds. The public composable reads that state and shows a loading indicator, the product list,
 * or an error screen with retry. It also collects one-off effects to show a not-authorized dialog
 * or to pass a product to the caller's details navigation. The private list composable gets plain
 * data and callbacks, so taps on items go back to the view model's openDetails and
 * changeFavoriteState methods.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleCategory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.ProductView
import ru.valdazo.ticktime.presentation.views.topbar.StaticTypeTopBar
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarActionsIcon
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarNavigationIcon

@Composable
fun SaleCategoryScreen(
    viewModel: SaleCategoryViewModel,
    products: List<Product>?,
    categoryName: String?,
    isPromoCode: Boolean,
    onOpenDetailsScreen: (Product) -> Unit,
    onNavigateToCart: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    // Delegated read of the view model's Compose state, so any change to it recomposes this
    // screen.
    val state by viewModel.state

    // Destructured into value and setter; rememberSaveable keeps the dialog open across
    // configuration changes and saved-state restore.
    val (showNotAuthorizedDialog, onShowNotAuthorizedDialogChanged) = rememberSaveable { mutableStateOf(false) }

    if (showNotAuthorizedDialog) {
        TwoButtonsDialog(
            confirmButtonText = stringResource(R.string.action_ok),
            onConfirm = { onShowNotAuthorizedDialogChanged(false) },
            onDismissRequest = { onShowNotAuthorizedDialogChanged(false) },
            title = stringResource(R.string.menu_not_authorized_title),
            subTitle = stringResource(R.string.menu_not_authorized_sub_title)
        )
    }

    // Keyed on the view model, so the arguments are pushed once per view model instance and not on
    // every recomposition; if products or categoryName change while the view model stays the same,
    // they are not sent again.
    LaunchedEffect(viewModel) {
        viewModel.setProducts(products)
        viewModel.setCategoryName(categoryName)
    }

    // The title uses the view model's category name when present; when it is null it falls back to
    // a promo-code or sale title chosen by isPromoCode.
    Scaffold(
        topBar = {
            StaticTypeTopBar(
                title = state.categoryName
                    ?: stringResource(
                        if (isPromoCode) {
                            R.string.promo_code_details_top_bar_title
                        } else {
                            R.string.sale_details_top_bar_title
                        }
                    ),
                topBarNavigationIcon = TopBarNavigationIcon.NavigationIconGroup.BackButton,
                topBarActionsIcon = TopBarActionsIcon.EmptyIcon,
                onActionsIconClick = onNavigateToCart,
                onNavigateBack = onNavigateBack,
            )
        }
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues)) {
            // Order matters: loading is checked first, so a spinner hides any items already in
            // state. A finished load with an empty list shows the error screen, whose retry sends
            // the original products argument again.
            when {
                state.isLoading -> MainProgressIndicator(modifier = Modifier.fillMaxSize())
                state.saleCategoryProductItems.isNotEmpty() -> SaleCategoryContent(
                    saleCategoryProductItems = state.saleCategoryProductItems,
                    filters = state.filters,
                    receivingMethod = state.receivingMethod,
                    openDetails = viewModel::openDetails,
                    onChangeFavoriteState = viewModel::changeFavoriteState,
                )

                else -> ErrorScreen { viewModel.setProducts(products) }
            }
        }
    }

    // One-off effects from the view model: auth dialog and navigation to details
    LaunchedEffect(viewModel) {
        // Collection runs in the effect's coroutine scope, so it stops when the screen leaves
        // composition.
        viewModel.effect.onEach { effect ->
            when (effect) {
                SaleCategoryViewModel.Effect.NotAuthorized -> onShowNotAuthorizedDialogChanged(true)
                is SaleCategoryViewModel.Effect.OpenDetails -> onOpenDetailsScreen(effect.product)
            }
        }.launchIn(this)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun SaleCategoryContent(
    saleCategoryProductItems: List<SaleCategoryProductItem>,
    filters: List<ProductFilter>,
    receivingMethod: ReceivingMethod,
    openDetails: (Long) -> Unit,
    onChangeFavoriteState: (SaleCategoryProductItem) -> Unit
) {
    val listState = rememberLazyListState()
    // Providing null turns off the overscroll effect for this list; that API is experimental,
    // hence the opt-in on the function.
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = 16.dp)
        ) {
            // Items are keyed by product id, so ids must be unique within the list, since
            // LazyColumn rejects duplicate keys.
            items(
                saleCategoryProductItems,
                key = { it.product.id },
                contentType = { it }
            ) { product ->
                val filtersLogotypes = filters.filter {
                    // Keeps only the filters whose id is in the product's filter ids; for example,
                    // product filters [2, 5] against filters with ids 1, 2 and 3 yield only filter
                    // 2. The whole filter list is scanned for each item it composes.
                    product.product.filters.contains(it.id)
                }
                val isReceivingMethodEnabled = product.isEnabled
                // Every item uses the same preview drawable. Selecting an item passes only its id,
                // while a favorite toggle passes the whole item.
                ProductView(
                    product = product.product,
                    uiFavoriteState = product.uiFavoriteState,
                    productFilters = filtersLogotypes,
                    imageResId = R.drawable.ic_pizza_preview,
                    isEnabled = isReceivingMethodEnabled,
                    receivingMethod = receivingMethod,
                    onSelect = { openDetails(product.product.id) },
                    modifier = Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 11.dp
                    ),
                    onFavoriteStateChanged = { onChangeFavoriteState(product) },
                )
            }
        }
    }
}

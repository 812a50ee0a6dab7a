/*
 * Renders the product menu screen from the view model's state: a loading indicator, an error
 * screen with retry, or a column of banners, filters, a category row and products. MenuScreen
 * holds state that must outlive recomposition, such as the dialog flag, the pending category
 * scroll and the bottom-sheet flag. It also builds one scroll lambda, shared by the content and
 * the effect handler, so every programmatic scroll marks itself as in progress. MenuContent works
 * out which category is on screen from the column's layout and stores it in currentCategoryId,
 * which the category row uses to pick and scroll to its chip. View model effects go to
 * MenuEffectHandler together with the setters and state holders it can change.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Banner
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.data.entity.local.product.productDetails.DetailsProductArguments
import ru.valdazo.ticktime.extension.toInt
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog

import timber.log.Timber

/**
 * Picks loading, error or content from the view model state and connects the content's callbacks
 * to view model methods. The favorites refresh and effect collection are keyed on viewModel, so a
 * new view model instance starts both again.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MenuScreen(
    viewModel: MenuViewModel,
    onNavigateToProductDetail: (productDetailArgs: DetailsProductArguments) -> Unit,
    onOpenBottomSheet: (bottomSheet: BaseBottomSheet) -> Unit,
    onNavigateToSale: (bannerId: Long) -> Unit
) {
    // Reading through the delegate subscribes this composable, so each new state value recomposes
    // the screen.
    val state by viewModel.state
    // Its granted status is a key of the notification check below, so granting permission ends
    // further checks.
    val notificationsPermissionState =
        rememberPermissionState(permission = android.Manifest.permission.POST_NOTIFICATIONS)
    // Kept as a state object because the effect handler receives it and writes to it;
    // rememberSaveable keeps the flag across configuration changes so the request is not made
    // again.
    val isBottomSheetShownState = rememberSaveable { mutableStateOf(false) }
    val isBottomSheetShown by isBottomSheetShownState

    val coroutineScope = rememberCoroutineScope()
    val lazyColumnState = rememberLazyListState()

    // True only while a scroll started by scrollToColumnItem is running; MenuContent uses it so
    // the visible row does not overwrite the selected category during the animation.
    val (isScrollInProgress, onScrollInProgressChange) = remember { mutableStateOf(false) }
    // Category id of the running programmatic scroll, or -1 when none; MenuContent copies only
    // positive values into the selected category.
    var scrollInProgressId by remember { mutableLongStateOf(-1L) }

    // Scrolls the menu column to the given item and reports the scroll state while it runs
    val scrollToColumnItem: (Int, Int, Long, () -> Unit) -> Unit =
        remember(coroutineScope, onScrollInProgressChange, lazyColumnState) {
            { index: Int, offset: Int, id: Long, onScrollFinished: () -> Unit ->
                coroutineScope.launch {
                    // Both values are set before the animation starts, so category tracking from
                    // the layout is held off from the first frame.
                    onScrollInProgressChange(true)
                    scrollInProgressId = id
                    lazyColumnState.animateScrollToItem(index, offset)
                }.invokeOnCompletion {
                    // invokeOnCompletion runs however the job ends, including cancellation, so
                    // onScrollFinished is called even when the scroll is interrupted.
                    onScrollInProgressChange(false)
                    scrollInProgressId = -1L
                    onScrollFinished()
                }
            }
        }

    // Saveable, so an open not-authorized dialog comes back after a configuration change; the
    // setter goes to the effect handler, and both dialog actions clear the flag.
    val (showNotAuthorizedDialog, onShowNotAuthorizedDialogChanged) = rememberSaveable { mutableStateOf(false) }

    // Pending category to scroll to, or null for none; saveable so a pending request survives a
    // configuration change, and MenuContent sets it back to null once the scroll ends.
    val (scrollCategoryId, onScrollCategoryIdChanged) = rememberSaveable { mutableStateOf<Long?>(null) }

    // Refreshes favorites once for each view model instance when the screen enters composition.
    LaunchedEffect(viewModel) {
        viewModel.refreshFavorites()
    }

    if (showNotAuthorizedDialog) {
        val title = stringResource(id = R.string.menu_not_authorized_title)
        val subTitle = stringResource(id = R.string.menu_not_authorized_sub_title)
        val ok = stringResource(id = R.string.action_ok)

        // Both dismissing and confirming only close the dialog; neither starts any other action.
        TwoButtonsDialog(
            title = title,
            subTitle = subTitle,
            confirmButtonText = ok,
            onDismissRequest = { onShowNotAuthorizedDialogChanged(false) },
            onConfirm = { onShowNotAuthorizedDialogChanged(false) },
        )
    }

    when {
        // Loading is checked first; a null menu list after loading is treated as a failure, and
        // the retry calls refresh.
        state.isLoading -> MainProgressIndicator(Modifier.fillMaxSize())
        state.menuItems == null -> ErrorScreen { viewModel.refresh() }
        else -> {
            // A product tap carries the category it was tapped in; that id and the view model's
            // state object become the filter inside the detail arguments.
            val onNavigateToDetails: (Product, Long) -> Unit = { product: Product, categoryId: Long ->
                onNavigateToProductDetail(
                    product.toDetailsProductArguments(CategoryVariantFilter(categoryId, viewModel.state))
                )
            }
            // menuItems is non-null in this branch, since the branch above takes the null case.
            MenuContent(
                menuItems = state.menuItems!!,
                banners = state.banners,
                filters = state.filters,
                currentFilter = state.currentFilter,
                receivingMethod = state.receivingMethod,
                isAuthorized = state.isAuthorized,
                onProductSelect = onNavigateToDetails,
                onAddProductToCart = viewModel::addToCart,
                isScrollInProgress = isScrollInProgress,
                scrollInProgressId = scrollInProgressId,
                lazyColumnState = lazyColumnState,
                scrollToColumnItem = scrollToColumnItem,
                scrollCategoryId = scrollCategoryId,
                onScrollCategoryIdChanged = onScrollCategoryIdChanged,
                onBannerClicked = viewModel::selectBanner,
                onFilterSelected = viewModel::selectFilter,
                onFavoriteStateChanged = viewModel::changeFavoriteState,
                onResetScroll = viewModel::navigateInner
            )

            // This runs when the branch is entered and when either flag changes. It stops once
            // permission is granted or the request effect has set isBottomSheetShown, which
            // survives configuration changes.
            LaunchedEffect(notificationsPermissionState.status.isGranted, isBottomSheetShown) {
                if (!notificationsPermissionState.status.isGranted && !isBottomSheetShown) viewModel.checkNeedNotificationsRequest()
            }
        }
    }

    // The handler gets setters and state holders rather than plain values, so it can change
    // dialog, scroll and bottom-sheet state from outside composition.
    LaunchedEffect(viewModel) {
        // Effects are handled for as long as this screen stays composed with the same viewModel.
        // The notification request marks isBottomSheetShown so the check above is not made again.
        viewModel.effect.onEach(
            MenuEffectHandler(
                onShowNotAuthorizedDialogChanged = onShowNotAuthorizedDialogChanged,
                scrollToColumnItem = scrollToColumnItem,
                onOpenBottomSheet = onOpenBottomSheet,
                viewModel = viewModel,
                onNavigateToProductDetail = onNavigateToProductDetail,
                onNavigateToSale = onNavigateToSale,
                onScrollCategoryIdChanged = onScrollCategoryIdChanged,
                stateDelegate = viewModel.state,
                isBottomSheetShownDelegate = isBottomSheetShownState
            )
        ).launchIn(this)
    }
}

/**
 * Reads the value when called, so the caller gets the latest state rather than a copy taken
 * earlier.
 */
internal fun menuScreenState(state: State<MenuViewModel.State>): MenuViewModel.State = state.value

/**
 * Writes through the MutableState, so every composable reading it recomposes.
 */
internal fun setBottomSheetShown(isBottomSheetShown: MutableState<Boolean>, value: Boolean) {
    isBottomSheetShown.value = value
}

/**
 * Writes longValue directly; MenuContent treats ids above zero as a scroll target and -1 as no
 * scroll.
 */
internal fun setScrollInProgressId(scrollInProgressId: MutableLongState, id: Long) {
    scrollInProgressId.longValue = id
}

/**
 * Tracks which category is on screen, runs pending category scrolls and builds the column through
 * menuLazyContent. The selected category has two sources: user scrolling through
 * currentAvailableItem, and programmatic scrolls through scrollInProgressId. The scroll flag keeps
 * the first from overriding the second while an animation runs.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
private fun MenuContent(
    menuItems: List<MenuItem>,
    banners: List<Banner>,
    filters: List<ProductFilter>,
    currentFilter: MenuFilterVariant,
    receivingMethod: ReceivingMethod,
    isAuthorized: Boolean,
    onProductSelect: (Product, Long) -> Unit,
    onAddProductToCart: (Product) -> Unit,
    isScrollInProgress: Boolean,
    scrollInProgressId: Long,
    lazyColumnState: LazyListState,
    scrollToColumnItem: (Int, Int, Long, () -> Unit) -> Unit,
    scrollCategoryId: Long?,
    onScrollCategoryIdChanged: (id: Long?) -> Unit,
    onBannerClicked: (id: Long) -> Unit,
    onFilterSelected: (MenuFilterVariant) -> Unit,
    onFavoriteStateChanged: (product: Product) -> Unit,
    onResetScroll: () -> Unit
) {

    // Stored in pixels. Its state object is passed down so the value is read where it is used,
    // not when this function runs.
    val headerHeightState = rememberSaveable { mutableIntStateOf(0) }
    val headerHeight by headerHeightState
    // Same value as the column's top content padding below; converted to pixels so it can be
    // combined with layout offsets and headerHeight.
    val contentPaddings = 12.dp
    val contentOffset = with(LocalDensity.current) { contentPaddings.roundToPx() }

    // Every entry of every menu item in menu order; built again when a different menuItems list
    // arrives.
    val availableItemsState = remember(menuItems) {
        derivedStateOf {
            menuItems.flatMap { it.items }
        }
    }
    val availableItems by availableItemsState


    // Starts on the first category, or -1 for an empty menu; saveable so the selected category
    // survives a configuration change.
    val currentCategoryIdState = rememberSaveable {
        mutableLongStateOf(menuItems.firstOrNull()?.category?.id ?: -1)
    }
    var currentCategoryId by currentCategoryIdState

    // Empty until the effect below fills it, so lookups in it give null during the first frames.
    var nextVisibleItems by remember { mutableStateOf(listOf<AvailableMenuItem?>()) }

    // For every item, the first visible item starting from it
    LaunchedEffect(currentFilter) {
        // Each index searches from its own position onward. Example: visibilities false, true,
        // false, false give item 1, item 1, null, null.
        nextVisibleItems = availableItems.map {
            availableItems.subList(availableItems.indexOf(it), availableItems.size)
                .firstOrNull { i -> i.isVisible }
        }
    }

    // Column items placed above the categories: header plus optional banners and filters
    val upperItems = banners.isNotEmpty().toInt() + 1 + filters.isNotEmpty().toInt()

    // Uses the second visible row, not the first, and maps a column index to availableItems by
    // subtracting upperItems, so each entry is expected to be exactly one row after the upper
    // rows.
    val currentAvailableItem by remember {
        derivedStateOf {
            val secondVisibleItem = lazyColumnState.layoutInfo.visibleItemsInfo.getOrNull(1)
            // Example: upperItems 3, second row index 5, offset 10, size 100, headerHeight 150,
            // contentOffset 36 give 10 + 100 - 150 + 36 = -4, so the row counts as hidden under
            // the header and nextVisibleItems[3] is used; with size 120 the sum is 16 and
            // availableItems[2] is returned.
            when {
                (secondVisibleItem == null) -> null
                (secondVisibleItem.index - upperItems) < 0 -> availableItems.firstOrNull()
                ((secondVisibleItem.offset + secondVisibleItem.size) - headerHeight + contentOffset).let {
                    it <= 0
                } -> nextVisibleItems.getOrNull(secondVisibleItem.index - upperItems + 1)

                else -> availableItems.getOrNull(secondVisibleItem.index - upperItems)
            }
        }
    }

    // Skipped while a programmatic scroll runs, so the target category stays selected, and under
    // the favorites filter, where the selection is left unchanged; a null item sets -1.
    LaunchedEffect(currentAvailableItem) {
        if (!isScrollInProgress && currentFilter !is MenuFilterVariant.Favorites) {
            currentCategoryId = currentAvailableItem?.categoryId ?: -1
        }
    }

    // Only positive ids are applied, so the reset to -1 at the end of a scroll leaves the
    // selection in place until the visible item changes again.
    LaunchedEffect(scrollInProgressId) {
        if (scrollInProgressId > 0L) {
            currentCategoryId = scrollInProgressId
        }
    }



    // Runs for each new request, including one restored after a configuration change; null means
    // there is no request.
    LaunchedEffect(scrollCategoryId) {
        if (scrollCategoryId == null) return@LaunchedEffect

        // If no entry has this category, targetIndex is -1 and the target becomes the last row
        // above the categories.
        val targetIndex = availableItems.indexOfFirst {
            with(it) { scrollCategoryId == categoryId }
        }

        // Example: upperItems 3 and targetIndex 4 scroll to row 7, with the offset -headerHeight +
        // contentOffset placing the row relative to the header rather than the column top. Passing
        // the category id as the scroll id switches the selection at once.
        scrollToColumnItem(
            targetIndex + upperItems,
            -headerHeight + contentOffset,
            scrollCategoryId
        ) {
            // Clearing the request lets the same category be requested again, since an unchanged
            // key would not restart this effect.
            onScrollCategoryIdChanged.invoke(null)
        }
    }


    // Also true for an empty menu, because all on an empty list is true.
    val isOnlyEmptyCategories = menuItems.all { it.isProductsEmpty }


    // Providing null turns off the overscroll effect for the column.
    CompositionLocalProvider(
        LocalOverscrollConfiguration provides null
    ) {

        // The top padding here is the contentPaddings value that contentOffset converts, so the
        // offset math above matches the real position of the first row.
        LazyColumn(
            Modifier.fillMaxSize(),
            state = lazyColumnState,
            contentPadding = PaddingValues(top = contentPaddings, bottom = 20.dp),
        ) {
            // Receives the state holders for availableItems, currentCategoryId and headerHeight
            // rather than their values, plus the same scroll lambda and offsets used for tracking
            // here.
            menuLazyContent(
                menuItems = menuItems,
                banners = banners,
                filters = filters,
                currentFilter = currentFilter,
                availableItems = availableItemsState,
                currentCategoryId = currentCategoryIdState,
                upperItems = upperItems,
                contentOffset = contentOffset,
                scrollToColumnItem = scrollToColumnItem,
                isAuthorized = isAuthorized,
                isOnlyEmptyCategories = isOnlyEmptyCategories,
                onBannerClicked = onBannerClicked,
                onFilterSelected = onFilterSelected,
                headerHeight = headerHeightState,
                onFavoriteStateChanged = onFavoriteStateChanged,
                onAddProductToCart = onAddProductToCart,
                onProductSelect = onProductSelect,
                receivingMethod = receivingMethod,
                onResetScroll = onResetScroll
            )
        }
    }


}

/**
 * Category heading; its line height is set smaller than its font size.
 */
@Composable
internal fun CategoryNameView(name: String, modifier: Modifier = Modifier) {
    Text(
        name,
        modifier,
        color = colorDavysGrey,
        fontSize = 24.sp,
        fontFamily = tickTimeRegular,
        letterSpacing = 0.sp,
        lineHeight = 18.sp
    )
}

/**
 * Shows banners in a horizontal pager that moves forward on its own and reports a banner's id when
 * it is tapped.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalGlideComposeApi::class)
@Composable
internal fun Banners(
    banners: List<Banner>,
    modifier: Modifier = Modifier,
    onClick: (id: Long) -> Unit,
) {
    // The page count is read from banners.size through this lambda.
    val pagerState = rememberPagerState { banners.size }
    var isUserScrollEnabled by remember { mutableStateOf(true) }

    // Advances to the next banner every 5 seconds unless the user is scrolling
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the loop starts once when the pager enters composition. Cancellation
        // on leaving composition is also an Exception, so it ends in the catch and is logged.
        try {
            yield()
            delay(5000)
            while (true) {
                if (!pagerState.isScrollInProgress) {
                    // User swiping is turned off while the animation runs, so a drag cannot
                    // compete with it, and is turned back on only after the animation returns.
                    isUserScrollEnabled = false
                    // Wraps to the first page. Example: with 3 banners, page 2 gives 3, which is
                    // not below 3, so the target is 0.
                    pagerState.animateScrollToPage((pagerState.currentPage + 1).let {
                        if (it >= banners.size) return@let 0
                        else it
                    })
                    isUserScrollEnabled = true
                }

                // yield followed by a delay gives each banner 5 seconds on screen; if the user is
                // scrolling when the check runs, the page stays and the next check comes 5 seconds
                // later.
                yield()
                delay(5000)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    // Pages are keyed by banner id, so ids must be unique, as pager keys must be.
    HorizontalPager(
        state = pagerState, modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        pageSpacing = 8.dp,
        userScrollEnabled = isUserScrollEnabled,
        key = { banners[it].id }
    ) { index ->
        val banner = banners[index]
        Box {
            // The tap has no ripple indication, and the fixed 103 dp height gives every page the
            // same height.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(103.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onClick(banner.id) }
                    ),
                elevation = 0.dp,
            ) {
                // Glide loads the banner URL, scales it to the card width and clips it to rounded
                // corners.
                GlideImage(
                    model = banner.imageUrl,
                    contentDescription = "description",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(15.dp)),

                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth,
                )
            }
        }

    }
}

/**
 * Preview of a banner that uses the bundled placeholder image instead of a network load.
 */
@Preview
@Composable
internal fun BannerPreview() {
    Image(
        painter = painterResource(id = R.drawable.banner_placeholder),
        contentDescription = "banner image",
        modifier = Modifier
            .clip(RoundedCornerShape(15.dp)),
        contentScale = ContentScale.FillWidth
    )
}

/**
 * Horizontal row of category chips that follows the selected category.
 */
@Composable
internal fun Categories(
    categories: List<ProductCategory>,
    currentCategoryId: Long,
    modifier: Modifier = Modifier,
    onCategoryClick: (id: Long) -> Unit,
) {

    Column(modifier = modifier, Arrangement.Center, Alignment.Start) {
        val lazyRowState = rememberLazyListState()

        // Scrolls the row so the selected chip comes to the start; ids not in the list, such as
        // -1, leave the row where it is.
        LaunchedEffect(currentCategoryId) {
            categories.indexOfFirst { it.id == currentCategoryId }
                .takeIf { it >= 0 }?.let {
                    lazyRowState.animateScrollToItem(it)
                }
        }

        LazyRow(
            state = lazyRowState,
            contentPadding = PaddingValues(16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Chips are keyed by category id, which must be unique within the row.
            items(categories, key = { it.id }) { category ->
                CategoryItem(category, currentCategoryId, onCategoryClick)
            }
        }
    }
}

/**
 * Filter chips: the all chip first, the favorites chip only for authorized users, then the product
 * filters.
 */
@Composable
internal fun Filters(
    filters: List<ProductFilter>,
    currentFilter: MenuFilterVariant,
    isAuthorized: Boolean,
    onFilterSelected: (MenuFilterVariant) -> Unit,
    modifier: Modifier = Modifier

) {
    Column(modifier = modifier, Arrangement.Top, Alignment.Start) {
        val lazyRowState = rememberLazyListState()

        // Any selection other than a product filter value, such as all or favorites, brings the
        // row back to its start, where those chips sit.
        LaunchedEffect(currentFilter) {
            if (currentFilter !is MenuFilterVariant.FilterValue) {
                lazyRowState.animateScrollToItem(0)
            }
        }
        LazyRow(
            state = lazyRowState,
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {

            // Fixed string keys keep these two chips apart from the id-keyed filter chips.
            item(key = "allProductsFilter") {
                FilterAllItem(currentFilter, onFilterSelected)
            }

            if (isAuthorized) item(key = "favoritesProductsFilter") {
                FilterFavoritesItem(currentFilter, onFilterSelected)
            }
            // Keeps filters up to the first negative id; later entries are dropped even when their
            // ids are positive. Example: ids 3, 7, -1, 9 give 3 and 7.
            val visibleFilters = filters.takeWhile { it.id >= 0 }

            items(visibleFilters, key = { it.id }) { filter ->
                FilterItemContent(filter, currentFilter, onFilterSelected)
            }
        }
    }


}

/**
 * Card with a title, an explanation and a button that calls showAllProducts.
 */
@Composable
internal fun EmptyFilterLabel(title: String, text: String, showAllProducts: () -> Unit) {
    Card(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
        shape = RoundedCornerShape(15.0.dp),
        elevation = 6.0.dp,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 30.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                title,
                color = colorDavysGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.sp,
                fontFamily = FontFamily(Font(R.font.montserrat_semi_bold)),
                lineHeight = 15.sp
            )

            Text(
                text,
                color = colorDavysGrey,
                fontSize = 10.sp,
                fontFamily = FontFamily(Font(R.font.montserrat_regular)),
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp,
                lineHeight = 13.sp
            )

            TextButton(
                onClick = showAllProducts,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorJasper, RoundedCornerShape(15.dp))
                    .height(44.dp),
            ) {
                // The button label comes from showAllProductsLabel, which is given the button's
                // row scope.
                ComposableSingletonsMenuScreenKt.showAllProductsLabel(this)
            }
        }
    }
}

/**
 * Message from a string resource id, with a reset button only when a callback is given.
 */
@Composable
internal fun EmptyCategoryLabel(
    textId: Int, modifier: Modifier = Modifier,
    onResetFilterClick: (() -> Unit)? = null
) {

    Column(
        modifier = modifier
            .padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(
            16.dp
        ), horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(textId),
            color = colorDavysGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.sp,
            lineHeight = 18.sp
        )
        // Without a callback the label shows text only.
        if (onResetFilterClick != null) {
            TextButton(
                onClick = onResetFilterClick,
                modifier = Modifier
                    .background(
                        colorCadetBlue,
                        RoundedCornerShape(15.dp)
                    )
                    .fillMaxWidth(),
            ) {
                ComposableSingletonsMenuScreenKt.resetFilterLabel(this)
            }
        }
    }


}

/**
 * Card whose button opens the franchise web URL taken from string resources.
 */
@Composable
internal fun FranchiseLabel() {
    val uriHandler = LocalUriHandler.current
    // Resolved during composition, so the click handler only has to open it.
    val url = stringResource(R.string.franchise_web_url)

    Card(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 12.dp),
        shape = RoundedCornerShape(10.0.dp),
        backgroundColor = colorCultured200,
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp),
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(id = R.drawable.ic_franchise),
                contentDescription = "franchise icon",
                tint = Color.Unspecified,
            )

            // weight(1f) lets the text take the width left between the icon and the button.
            Text(
                text = stringResource(id = R.string.franchise_label),
                Modifier.weight(1f),
                color = colorDavysGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )


            // The minimum size keeps the button at least 32 dp high and 100 dp wide, and the whole
            // box, not just the text, handles the click.
            Box(
                modifier = Modifier
                    .heightIn(32.dp)
                    .widthIn(100.dp)
                    .background(
                        colorJasper, RoundedCornerShape(10.dp)
                    )
                    .clickable(onClick = { uriHandler.openUri(url) }),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(vertical = 10.dp),
                    text = stringResource(id = R.string.franchise_button_label),
                    color = colorWhite,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 12.sp,
                    maxLines = 1,
                )
            }
        }
    }
}

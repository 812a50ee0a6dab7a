/*
 * Draws the profile from the view model's state. While there is no user it shows a spinner or an
 * error screen. Otherwise it shows a lazy list of the user card, an orders header, one row per
 * order, an empty-orders card when there are none, and the remove-profile button. On entry it asks
 * the view model to refresh and starts collecting its one-off effects, which handleEffect turns
 * into calls of the navigation callbacks. Scrolling near the end of the list, watched through the
 * list state, asks the view model for the next page of orders while it reports more.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.core.basemvi.LoadingState
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator

// The next page of orders is asked for when the last visible item is this close to the end.
private const val NEXT_ORDERS_THRESHOLD = 3

/**
 * Профиль: карточка пользователя, история заказов (по 20 на страницу, следующая подгружается
 * у конца списка) и кнопка удаления профиля. Данные загружаются при каждом входе на экран.
 */
@Composable
fun UserInformationScreen(
    onOpenProfileEdit: () -> Unit,
    onRemoveProfile: () -> Unit,
    onShowTickets: (String) -> Unit,
    navToMenu: () -> Unit,
    navToAuth: () -> Unit,
    navToSberScreen: (Long, String?) -> Unit,
    viewModel: UserInformationViewModel
) {
    val state = viewModel.state.value
    val user = state.user
    val listState = rememberLazyListState()
    // Resolved here so the card gets both texts; notSpecifiedValue also replaces a null user name.
    val notSpecifiedValue = stringResource(R.string.user_information_not_specified)
    val countryCode = stringResource(R.string.phone_number_country_code)

    // Nothing else loads the profile, so every entry refreshes it.
    LaunchedEffect(viewModel) {
        viewModel.refresh()
    }
    // Collects for as long as the screen stays in composition and stops when it leaves; it
    // restarts only for a different view model.
    LaunchedEffect(viewModel) {
        viewModel.effect.collect {
            handleEffect(
                effect = it,
                onNavigateToPayment = navToSberScreen,
                onTicketsInfo = onShowTickets,
                onNavigateToAuth = navToAuth
            )
        }
    }

    // derivedStateOf reads the layout on each scroll but only notifies readers when the boolean
    // flips, so scrolling doesn't recompose the screen every frame. The count includes the user
    // card, header and remove button: with 20 orders there are 23 items, so this turns true once
    // index 20 is visible.
    val isNearEnd by remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            layoutInfo.totalItemsCount > 0 &&
                    lastVisibleIndex >= layoutInfo.totalItemsCount - NEXT_ORDERS_THRESHOLD
        }
    }
    // Keyed on the orders count and the loading state as well, so a page that still leaves the
    // end in view, or a load that ends there, asks for the next one.
    LaunchedEffect(isNearEnd, state.orders.size, state.hasMoreOrders, state.dataLoading) {
        if (isNearEnd && state.hasMoreOrders) viewModel.loadNextOrders()
    }

    when {
        // While user is null, the spinner shows as long as userLoading is anything but
        // LoadingState.Nothing; once it is Nothing, the error screen follows.
        user == null && state.userLoading != LoadingState.Nothing ->
            MainProgressIndicator(modifier = Modifier.fillMaxSize())

        user == null -> ErrorScreen(refresh = viewModel::refresh)

        else -> LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                with(
                    UserInformationContentItem(
                        user = user,
                        notSpecifiedValue = notSpecifiedValue,
                        countryCode = countryCode,
                        name = user.name ?: notSpecifiedValue,
                        dataLoadingState = state.dataLoading,
                        userLoadingState = state.userLoading,
                        onLogOut = {
                            viewModel.logOut()
                            navToAuth()
                        },
                        onInformationEdit = onOpenProfileEdit,
                        onTicketsInfo = viewModel::showTicketsInfo
                    )
                ) { invoke() }
            }
            item {
                with(OrdersHeaderItem(state.dataLoading, state.orders)) { Content() }
            }
            // Rows are keyed through ItemKeyAt, so their item state stays with the same order when
            // a page is appended; LazyColumn rejects two rows with the same key.
            items(
                count = state.orders.size,
                key = ItemKeyAt(OrderIdSelector, state.orders),
                contentType = ItemContentTypeAt(NoItemContentType, state.orders)
            ) { index ->
                with(
                    OrderLazyItem(
                        items = state.orders,
                        phoneNumber = state.orderPhone,
                        onPayClicked = viewModel::onPayClicked,
                        onLoadOrderByExpansion = viewModel::loadOrderData
                    )
                ) { Content(index) }
            }
            if (state.orders.isEmpty()) {
                item {
                    with(OrderEmptyCardItem(state.dataLoading, navToMenu)) { Content() }
                }
            }
            // Always the last item, so it counts toward NEXT_ORDERS_THRESHOLD.
            item {
                with(RemoveProfileButtonItem(onRemoveProfile)) { Content() }
            }
        }
    }
}

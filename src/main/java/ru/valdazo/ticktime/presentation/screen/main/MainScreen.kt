/*
 * Builds the app's main screen: a modal bottom sheet layout that wraps a scaffold holding the top
 * bar, the bottom navigation bar and the navigation graph. Before any of this is built, the
 * version-check flag may replace the whole screen with an update or error screen. Screens in the
 * graph ask for a sheet through onOpenBottomSheet, which first stores it in MainViewModel and then
 * shows the shared sheet state. The sheet content is then chosen from the view model's current
 * sheet. One ModalBottomSheetState and one composition coroutine scope are created here and passed
 * to the graph and to every sheet action, so showing and hiding always act on the same sheet.
 */
package ru.valdazo.ticktime.presentation.screen.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem
import ru.valdazo.ticktime.presentation.navigation.MainGraph
import ru.valdazo.ticktime.presentation.navigation.NavItemManager
import ru.valdazo.ticktime.presentation.screen.contacts.ContactsViewModel
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.DateTimePickerBottomSheet
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.InnerNavigatableBehavior
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.NotificationsPermissionBottomSheet
import ru.valdazo.ticktime.presentation.screen.menu.MenuViewModel
import ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.RemoveProfileApproveBottomSheet
import ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.RemoveProfileBottomSheet
import ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.TicketsInfoBottomSheet
import ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.UserInformationEditBottomSheet
import ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.UserInformationViewModel
import ru.valdazo.ticktime.presentation.screen.salesFlow.salesList.SalesViewModel
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.topbar.TickTimeTopBar
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarType

/**
 * Hosts the scaffold with top and bottom bars and a single modal sheet whose content follows
 * mainState.value.bottomSheet. Each sheet action callback is remembered with its inputs as keys, so
 * its identity stays stable across recompositions. While the version check has not decided, its
 * error screen retries it; a forced update shows the update screen instead.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MainScreen(
    viewModel: MainViewModel = hiltViewModel(),
    navHostController: NavHostController,
    state: AppViewModel.State,
    onCheckVersion: () -> Unit,
    onOpenGooglePlay: () -> Unit,
    onOpenApkDownloadUrl: (UriHandler, String) -> Unit,
) {
    // The nullable flag gives three cases; the first two return early, so no view model, sheet
    // state or navigation state is created until the flag is false.
    when (state.isForceUpdateNeed) {
        true -> return ForceUpdateScreenView(onOpenGooglePlay, onOpenApkDownloadUrl)
        null -> return ErrorScreen(refresh = onCheckVersion)
        false -> Unit
    }

    // Each view model is resolved once here and the same instance goes to the graph and to the
    // sheets, so a sheet and the screen that opened it share state.
    val menuViewModel = hiltViewModel<MenuViewModel>()
    val contactsViewModel = hiltViewModel<ContactsViewModel>()
    val salesViewModel = hiltViewModel<SalesViewModel>()
    val userInformationViewModel = hiltViewModel<UserInformationViewModel>()

    // Showing and hiding the sheet are suspend calls, so they run in this scope, which is
    // cancelled when MainScreen leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // It is read as mainState.value only inside the sheet content, so the sheet shown follows the
    // view model's current value at each recomposition.
    val mainState = viewModel.state

    // With skipHalfExpanded the sheet moves only between hidden and fully expanded. Every
    // requested state change first goes through SheetNotHalfExpanded, which may refuse it.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = SheetNotHalfExpanded,
        skipHalfExpanded = true
    )

    // Each navigation emits a new entry. Each derived value is remembered with its input as the
    // key, so a later value is recomputed only when the earlier one changes. Before any entry
    // exists, all three are null.
    val backStackEntry by navHostController.currentBackStackEntryAsState()
    val destination = remember(backStackEntry) { backStackEntry?.destination }
    val route = remember(destination) { destination?.route }
    val navItem = remember(route) { route?.let { NavItemManager.navItemByRoute(it) } }

    // Maps a bottom tab's route to an inner navigation handler; only the Menu tab has one, so
    // clicks on other tabs pass no handler.
    val navController = remember(menuViewModel) {
        mapOf(
            BaseNavItem.BottomNavItem.Menu.route to menuViewModel,
        )
    }

    // The sheet is drawn above the whole scaffold, covering both bars as well as the graph.
    ModalBottomSheetLayout(
        sheetContent = {
            Box {
                // Binding the sheet to a val lets each branch smart-cast it and read its own
                // fields.
                when (val bottomSheet = mainState.value.bottomSheet) {
                    // With no sheet requested, the content is only an 8 dp high box.
                    BaseBottomSheet.EmptyBottomSheet -> Box(modifier = Modifier.height(8.dp))

                    is BaseBottomSheet.ProfileEditBottomSheet -> UserInformationEditBottomSheet(
                        onHide = remember(coroutineScope, sheetState, viewModel) {
                            // The edit sheet also receives sheetState itself, so it can react to
                            // the sheet's position directly as well as hide it through this
                            // action.
                            HideProfileEditSheetAction(coroutineScope, sheetState, viewModel)
                        },
                        viewModel = userInformationViewModel,
                        sheetState = sheetState
                    )

                    is BaseBottomSheet.TicketsInfoBottomSheet -> TicketsInfoBottomSheet(
                        description = bottomSheet.description,
                    )

                    is BaseBottomSheet.ProfileRemoveBottomSheet -> RemoveProfileBottomSheet(
                        onRemoveProfileClick = remember(viewModel) { ShowRemoveProfileSheetAction(viewModel) }
                    )

                    is BaseBottomSheet.ProfileRemoveSecondBottomSheet -> RemoveProfileApproveBottomSheet(
                        viewModel = userInformationViewModel,
                        onHide = remember(coroutineScope, sheetState, viewModel) {
                            // The approve step uses the same UserInformationViewModel as the graph
                            // and the edit sheet, so a removal started here acts on the profile
                            // those screens show.
                            HideRemoveProfileApproveSheetAction(coroutineScope, sheetState, viewModel)
                        },
                    )

                    is BaseBottomSheet.NotificationsPermissionBottomSheet -> NotificationsPermissionBottomSheet(
                        type = bottomSheet.sheetType,
                        onDiscard = remember(coroutineScope, sheetState, viewModel) {
                            // The sheet's own sheetType selects which permission variant is drawn,
                            // and discarding hides the sheet through the main view model.
                            HideNotificationsPermissionSheetAction(coroutineScope, sheetState, viewModel)
                        },
                    )

                    is BaseBottomSheet.DateTimePickerBottomSheet -> {
                        // Every close, by a button, the scrim or a swipe, is told to the opener.
                        LaunchedEffect(bottomSheet) {
                            // snapshotFlow emits the current target first, whether Hidden or
                            // Expanded, and drop(1) discards that value. Only later moves to
                            // Hidden reach onDismiss. For example, an emission of Expanded while
                            // opening is dropped, and a later swipe down emits Hidden, which calls
                            // onDismiss once. Hiding through onDiscard also changes the target to
                            // Hidden, so it reaches onDismiss too. The effect is keyed by the
                            // sheet instance, so a new picker request restarts the collection, and
                            // switching to another sheet cancels it.
                            snapshotFlow { sheetState.targetValue }
                                .drop(1)
                                .filter { it == ModalBottomSheetValue.Hidden }
                                .collect { bottomSheet.onDismiss() }
                        }
                        // Dates, the current selection and the choose callback all come from the
                        // request, so the result goes straight back to the screen that opened the
                        // picker.
                        DateTimePickerBottomSheet(
                            availableDatesWTime = bottomSheet.availableDatesWTime,
                            currentDate = bottomSheet.currentDate,
                            currentTimeData = bottomSheet.currentTimeData,
                            onChooseDateTime = bottomSheet.onChooseDateTime,
                            onDiscard = remember(coroutineScope, sheetState, viewModel) {
                                HideDateTimePickerSheetAction(coroutineScope, sheetState, viewModel)
                            },
                        )
                    }

                    else -> {
                        // Do nothing
                    }
                }
            }
        },
        sheetState = sheetState,
        content = {
            Scaffold(
                topBar = { scaffoldTopBar(navItem, navHostController) },
                bottomBar = { BottomBar(navHostController, destination, navController) },
                content = {
                    scaffoldContent(
                        it,
                        sheetState,
                        coroutineScope,
                        viewModel,
                        navHostController,
                        menuViewModel,
                        contactsViewModel,
                        salesViewModel,
                        userInformationViewModel
                    )
                }
            )
        },
        sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
    )
}

/**
 * Draws the bottom navigation bar with four tabs. Each tab's click action is remembered with the
 * current destination and the map of inner navigation handlers as keys.
 */
@Composable
private fun BottomBar(
    controller: NavHostController,
    destination: NavDestination?,
    navController: Map<String, InnerNavigatableBehavior>
) {
    // List order is the left-to-right tab order, and it also decides which routes show the bar.
    val items = listOf(
        BaseNavItem.BottomNavItem.Menu,
        BaseNavItem.BottomNavItem.Sales,
        BaseNavItem.BottomNavItem.Profile,
        BaseNavItem.BottomNavItem.Contacts,
    )
    // The bar is shown only on the top-level bottom navigation destinations
    val showBar = items.any { it.route == destination?.route }
    // Only the destination's own route is compared here, while selection below checks the whole
    // hierarchy. So a destination nested inside a tab's graph marks that tab as selected, but it
    // hides the bar unless its route equals a tab route.
    if (showBar) {
        BottomNavigation(
            backgroundColor = MaterialTheme.colors.surface,
            content = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 76.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A tab is selected if its route matches the destination or any graph that
                    // contains it. With a null destination, the comparison gives false and no tab
                    // is selected.
                    items.forEach { item ->
                        val selected =
                            destination?.hierarchy?.any { it.route == item.route } == true
                        // The click action is rebuilt when the destination changes, so it always
                        // sees the current destination along with the handler map.
                        BottomNavigationItem(
                            icon = { BottomNavIcon(selected, item).Content() },
                            selected = selected,
                            onClick = remember(
                                item,
                                destination,
                                navController,
                                controller
                            ) {
                                BottomNavClickAction(item, destination, navController, controller)
                            },
                            label = { BottomNavLabel(item).Content() },
                            alwaysShowLabel = true,
                            selectedContentColor = colorJasper,
                            unselectedContentColor = colorCadetBlue
                        )
                    }
                }
            }
        )
    }
}

/**
 * The top bar of the visible types; its receiving details label opens change address.
 */
@Composable
private fun scaffoldTopBar(navItem: BaseNavItem?, navHostController: NavHostController) {
    // A missing nav item, or one without top bar settings, leaves the screen with no top bar.
    val topBarSettings = navItem?.topBarSettings ?: return
    // Only types in the VisibleGroup family draw a bar; any other type hides it.
    if (topBarSettings.topBarType !is TopBarType.VisibleGroup) return
    // Back only pops the back stack; its result is ignored, so pressing back when there is nothing
    // to pop does nothing further.
    TickTimeTopBar(
        topBarSettings = topBarSettings,
        onNavigateToCart = remember(navHostController) { NavigateToCartAction(navHostController) },
        onNavigateBack = { navHostController.popBackStack() },
        onNavigateToSelectReceivingMethod = {
            navHostController.navigate(BaseNavItem.MakingOrderNavItem.CHANGE_ADDRESS_ROUTE)
        }
    )
}

/**
 * The graph in the scaffold's padding; a screen's sheet request sets the sheet and shows it.
 */
@Composable
private fun scaffoldContent(
    paddingValues: PaddingValues,
    sheetState: ModalBottomSheetState,
    coroutineScope: CoroutineScope,
    viewModel: MainViewModel,
    navHostController: NavHostController,
    menuViewModel: MenuViewModel,
    contactsViewModel: ContactsViewModel,
    salesViewModel: SalesViewModel,
    userInformationViewModel: UserInformationViewModel,
) {
    // The scaffold's padding keeps the graph's content out from under the top and bottom bars.
    Box(modifier = Modifier.padding(paddingValues)) {
        // The sheet is stored in the view model before show() is launched, so the sheet content
        // has already switched when the sheet starts to expand.
        MainGraph(
            navHostController = navHostController,
            onOpenBottomSheet = remember(coroutineScope, sheetState, viewModel) {
                { bottomSheet: BaseBottomSheet ->
                    viewModel.showBottomSheet(bottomSheet)
                    // The show animation is launched rather than awaited, so the callback returns
                    // at once. If MainScreen leaves the composition, the launched show is
                    // cancelled.
                    coroutineScope.launch { sheetState.show() }
                }
            },
            menuViewModel = menuViewModel,
            contactsViewModel = contactsViewModel,
            salesViewModel = salesViewModel,
            userInformationViewModel = userInformationViewModel
        )
    }
}

/*
 * Registers the ordering flow as a nested navigation graph, plus a select-address destination that
 * can also be reused outside it. Screens hand data through the savedStateHandle of neighbouring
 * back stack entries. Moving forward, a screen writes into its own entry and the next screen reads
 * previousBackStackEntry inside remember. Moving back, a screen writes into the previous entry and
 * then pops. Result screens take a Long order id route argument, and two of them can also be
 * opened by deep link. Every navigation that pops goes through navigateWithPopup.
 */
package ru.valdazo.ticktime.presentation.navigation

import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import ru.valdazo.ticktime.data.entity.local.orderResult.OrderResultInfo
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem.MakingOrderNavItem
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet
import ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap.MapScreen
import ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType.PaymentTypeScreen
import ru.valdazo.ticktime.presentation.screen.makingOrder.result.OrderResultScreen
import ru.valdazo.ticktime.presentation.screen.makingOrder.selectAddress.SelectAddressScreen
import ru.valdazo.ticktime.presentation.screen.sberPayentScreen.OfflinePaymentSuccessScreen
import ru.valdazo.ticktime.presentation.screen.sberPayentScreen.PaymentErrorScreen
import ru.valdazo.ticktime.presentation.screen.sberPayentScreen.PaymentFailureScreen
import ru.valdazo.ticktime.presentation.screen.sberPayentScreen.PaymentSuccessScreen
import ru.valdazo.ticktime.presentation.screen.sberPayentScreen.SberPaymentScreen

/**
 * Ordering: select address, payment type, order result, online payment and its result screens,
 * and the address map. OrderResultInfo goes forward under RESULT_INFO_KEY in the saved state of
 * the entry that opens the next screen, and back to select address under BACK_RESULT_INFO.
 */
@Suppress("LongMethod")
fun NavGraphBuilder.makingOrderNavigation(
    navHostController: NavHostController,
    selectAddress: MakingOrderNavItem.SelectAddress,
    route: String,
    onOpenBottomSheet: (BaseBottomSheet) -> Unit,
) {
    // Shared by the four result destinations. It declares the order id as a Long, which is what
    // getLong reads back.
    val orderIdArguments = listOf(navArgument(MakingOrderNavItem.ORDER_ID) { type = NavType.LongType })
    // The result screens lead to the profile or the menu, dropping everything above the menu.
    val navigateToProfile = {
        navHostController.navigateWithPopup(
            route = BaseNavItem.BottomNavItem.Profile.route,
            popupRoute = BaseNavItem.BottomNavItem.Menu.route,
            isInclusive = false
        )
    }
    // Passes only the route, so popping follows the default values of navigateWithPopup's other
    // parameters.
    val navigateToMenu = { navHostController.navigateWithPopup(BaseNavItem.BottomNavItem.Menu.route) }
    // The result screens replace the screen that opens them.
    fun navigateToResult(resultScreen: MakingOrderNavItem, orderId: Long, popupRoute: String) {
        // The order id is inserted into the route as a string; for example, orderId 42 becomes
        // ORDER_ID mapped to "42".
        navHostController.navigateWithPopup(
            route = resultScreen.routeWithArguments(mapOf(MakingOrderNavItem.ORDER_ID to orderId.toString())),
            popupRoute = popupRoute
        )
    }

    // The graph is registered under route, which the Result screen later uses as the pop target to
    // drop the whole flow.
    navigation(startDestination = selectAddress.route, route = route) {
        // The select-address destination is registered inside this graph as its start destination.
        selectAddressNavigationItem(navHostController, selectAddress, onOpenBottomSheet)

        composable(
            route = MakingOrderNavItem.PaymentType.route,
            arguments = listOf(
                navArgument(MakingOrderNavItem.PAYMENT_TYPE_ADDRESS_ID) { type = NavType.LongType },
                navArgument(MakingOrderNavItem.PAYMENT_TYPE_RESTAURANT_ID) { type = NavType.LongType }
            )
        ) { entry ->
            val resultInfo = remember {
                // Reads what select address stored under RESULT_INFO_KEY through
                // onSetOrderResultInfo. The result is null if nothing was stored or there is no
                // previous entry, and remember keeps this first read across recompositions.
                navHostController.previousBackStackEntry
                    ?.savedStateHandle
                    ?.get<OrderResultInfo>(MakingOrderNavItem.RESULT_INFO_KEY)
            }
            // On the way forward the info is written into this entry, which Result then reads as
            // its previous entry. On back it goes to the select-address entry under
            // BACK_RESULT_INFO, and only then is this entry popped.
            PaymentTypeScreen(
                viewModel = hiltViewModel(),
                resultInfo = resultInfo,
                onResultScreen = { info ->
                    entry.savedStateHandle[MakingOrderNavItem.RESULT_INFO_KEY] = info
                    navHostController.navigate(MakingOrderNavItem.Result.route)
                },
                onOpenBottomSheet = onOpenBottomSheet,
                onBackPressed = { info ->
                    navHostController.previousBackStackEntry
                        ?.savedStateHandle
                        ?.set(MakingOrderNavItem.BACK_RESULT_INFO, info)
                    navHostController.popBackStack()
                }
            )
        }

        composable(route = MakingOrderNavItem.Result.route) {
            val info = remember {
                // If no info is found, the elvis return leaves this destination empty instead of
                // calling OrderResultScreen.
                navHostController.previousBackStackEntry
                    ?.savedStateHandle
                    ?.get<OrderResultInfo>(MakingOrderNavItem.RESULT_INFO_KEY)
            }
            // The order is placed here, so payment replaces the whole ordering flow.
            OrderResultScreen(
                info = info ?: return@composable,
                onNavigateToOnlinePayment = { orderId ->
                    navHostController.navigateWithPopup(
                        route = MakingOrderNavItem.SberPayment.routeWithArguments(
                            mapOf(
                                MakingOrderNavItem.PAYMENT_TYPE_ADDRESS_ID to orderId.toString(),
                                MakingOrderNavItem.CHECK_PAYMENT_STATUS to "false"
                            )
                        ),
                        popupRoute = route
                    )
                },
                onNavigateToOfflinePayment = { orderId ->
                    navigateToResult(MakingOrderNavItem.SuccessOfflinePayment, orderId, route)
                }
            )
        }

        // The retry URL, if any, is in the extras of the entry that opened the payment.
        composable(
            route = MakingOrderNavItem.SberPayment.route,
            arguments = listOf(
                navArgument(MakingOrderNavItem.PAYMENT_TYPE_ADDRESS_ID) { type = NavType.LongType },
                navArgument(MakingOrderNavItem.CHECK_PAYMENT_STATUS) {
                    // The status flag is optional in the route and reads as false when absent; the
                    // Result screen passes "false" explicitly.
                    type = NavType.BoolType
                    defaultValue = false
                }
            )
        ) {
            val paymentUrl = remember {
                // Read once through remember. getString yields null when the entry, its extras or
                // the key is missing.
                navHostController.previousBackStackEntry?.extras?.getString(MakingOrderNavItem.PAYMENT_URL)
            }
            // Each payment outcome pops up to this payment route, so the outcome screen takes the
            // payment screen's place on the stack.
            val paymentRoute = MakingOrderNavItem.SberPayment.route
            SberPaymentScreen(
                paymentUrl = paymentUrl,
                onNavigateToSuccessPayment = { orderId ->
                    navigateToResult(MakingOrderNavItem.SuccessOnlinePayment, orderId, paymentRoute)
                },
                onNavigateToErrorPayment = { orderId ->
                    navigateToResult(MakingOrderNavItem.ErrorPayment, orderId, paymentRoute)
                },
                onNavigateToServerError = { orderId ->
                    navigateToResult(MakingOrderNavItem.FailurePayment, orderId, paymentRoute)
                }
            )
        }

        // Besides normal navigation, this destination can be opened by a URI matching
        // SUCCESS_PAYMENT_DEEPLINK, and the order id argument is then filled from the matched URI.
        composable(
            route = MakingOrderNavItem.SuccessOnlinePayment.route,
            arguments = orderIdArguments,
            deepLinks = listOf(navDeepLink { uriPattern = MakingOrderNavItem.SUCCESS_PAYMENT_DEEPLINK })
        ) { entry ->
            PaymentSuccessScreen(
                orderId = entry.arguments?.getLong(MakingOrderNavItem.ORDER_ID),
                navigateToProfile = navigateToProfile,
                navigateToMenu = navigateToMenu
            )
        }

        // This destination has no deep link, so it is reached only through navigateToResult from
        // the Result screen.
        composable(
            route = MakingOrderNavItem.SuccessOfflinePayment.route,
            arguments = orderIdArguments
        ) { entry ->
            OfflinePaymentSuccessScreen(
                orderId = entry.arguments?.getLong(MakingOrderNavItem.ORDER_ID),
                navigateToProfile = navigateToProfile,
                navigateToMenu = navigateToMenu
            )
        }

        // Like the success screen, it can also be opened through its own deep-link pattern.
        composable(
            route = MakingOrderNavItem.ErrorPayment.route,
            arguments = orderIdArguments,
            deepLinks = listOf(navDeepLink { uriPattern = MakingOrderNavItem.ERROR_PAYMENT_DEEPLINK })
        ) { entry ->
            PaymentErrorScreen(
                orderId = entry.arguments?.getLong(MakingOrderNavItem.ORDER_ID),
                navigateToProfile = navigateToProfile,
                navigateToMenu = navigateToMenu
            )
        }

        // Only the profile action is passed here; there is no menu callback.
        composable(
            route = MakingOrderNavItem.FailurePayment.route,
            arguments = orderIdArguments
        ) { entry ->
            PaymentFailureScreen(
                orderId = entry.arguments?.getLong(MakingOrderNavItem.ORDER_ID),
                navigateToProfile = navigateToProfile
            )
        }

        // The new address id goes back to select address under ACTIVE_STREET_KEY.
        composable(route = BaseNavItem.MapScreenNavItem.AddressMap.route) {
            // Going back without submitting writes nothing, so select address reads a null
            // activeStreet.
            MapScreen(
                onNavigateBack = { navHostController.popBackStack() },
                onSubmitAddress = { addressId ->
                    navHostController.previousBackStackEntry
                        ?.savedStateHandle
                        ?.set(BaseNavItem.MapScreenNavItem.ACTIVE_STREET_KEY, addressId)
                    navHostController.popBackStack()
                }
            )
        }
    }
}

/**
 * The select-address screen of [selectAddress]: isMakingOrder defaults to true for payment and
 * false for change address. While ordering, the chosen address leads to payment type; when
 * changing it, back.
 */
fun NavGraphBuilder.selectAddressNavigationItem(
    navHostController: NavHostController,
    selectAddress: MakingOrderNavItem.SelectAddress,
    onOpenBottomSheet: (BaseBottomSheet) -> Unit,
) {
    // Decides whether this destination starts in ordering mode when the route leaves the flag out.
    val isMakingOrderDefault = selectAddress == MakingOrderNavItem.SelectAddress.PaymentNavItem
    // The route's IS_MAKING_ORDER argument falls back to isMakingOrderDefault, so one composable
    // serves both modes.
    composable(
        route = selectAddress.route,
        arguments = listOf(
            navArgument(MakingOrderNavItem.IS_MAKING_ORDER) {
                type = NavType.BoolType
                defaultValue = isMakingOrderDefault
            }
        )
    ) { entry ->
        val isMakingOrder =
            entry.arguments?.getBoolean(MakingOrderNavItem.IS_MAKING_ORDER) ?: isMakingOrderDefault
        // The route is rebuilt with the current flag so that registration redirects back to this
        // screen in the same mode.
        val selectAddressRoute = selectAddress.routeWithArguments(
            mapOf(MakingOrderNavItem.IS_MAKING_ORDER to isMakingOrder.toString())
        )
        // The map's address id is handed over once; the info from payment type stays.
        val activeStreet = remember {
            // remove returns the value and deletes it, so a later composition of this entry does
            // not receive the same address id again.
            entry.savedStateHandle.remove<Long>(BaseNavItem.MapScreenNavItem.ACTIVE_STREET_KEY)
        }
        val orderResultInfo = remember {
            // get leaves the info in place, so it is still there whenever this entry is composed
            // again.
            entry.savedStateHandle.get<OrderResultInfo>(MakingOrderNavItem.BACK_RESULT_INFO)
        }
        // onSetOrderResultInfo stores the info in this entry, which is where PaymentType reads it
        // through previousBackStackEntry.
        SelectAddressScreen(
            selectAddress = selectAddress,
            activeStreet = activeStreet,
            orderResultInfo = orderResultInfo,
            onCreateNewAddress = {
                navHostController.navigate(BaseNavItem.MapScreenNavItem.AddressMap.route)
            },
            // After sign-in this screen opens anew with the signed-in user's addresses.
            onNavigateToAuthorization = {
                navHostController.navigate(
                    BaseNavItem.RegistrationNavItem.PhoneNumber.routeWithArguments(
                        mapOf(
                            BaseNavItem.RegistrationNavItem.REDIRECT_TO to selectAddressRoute,
                            BaseNavItem.RegistrationNavItem.REDIRECT_FROM to selectAddressRoute
                        )
                    )
                )
            },
            onPaymentType = { addressId, restaurantId ->
                if (isMakingOrder) {
                    // Both ids are sent as strings and parsed back as LongType by the PaymentType
                    // arguments.
                    navHostController.navigate(
                        MakingOrderNavItem.PaymentType.routeWithArguments(
                            mapOf(
                                MakingOrderNavItem.PAYMENT_TYPE_ADDRESS_ID to addressId.toString(),
                                MakingOrderNavItem.PAYMENT_TYPE_RESTAURANT_ID to restaurantId.toString()
                            )
                        )
                    )
                } else {
                    // When only changing the address, the screen simply returns to whatever opened
                    // it.
                    navHostController.popBackStack()
                }
            },
            onSetOrderResultInfo = { info ->
                entry.savedStateHandle[MakingOrderNavItem.RESULT_INFO_KEY] = info
            },
            onOpenBottomSheet = onOpenBottomSheet,
            onNavigateBack = { navHostController.popBackStack() }
        )
    }
}

/*
 * Registers the app's bottom-bar destinations (menu, sales, profile and contacts) on a navigation
 * graph builder and connects each screen's callbacks to navigation or to bottom sheets. The caller
 * supplies the view models, so every visit to a destination reuses the same instances. Detail
 * screens get small ids through route arguments built by routeWithArguments. Larger data travels
 * through the current back stack entry, and it must be written there before navigate is called.
 */
package ru.valdazo.ticktime.presentation.navigation

import androidx.core.os.bundleOf
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navDeepLink
import ru.valdazo.ticktime.presentation.screen.contacts.ContactsScreen
import ru.valdazo.ticktime.presentation.screen.contacts.ContactsViewModel
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet
import ru.valdazo.ticktime.presentation.screen.menu.MenuScreen
import ru.valdazo.ticktime.presentation.screen.menu.MenuViewModel
import ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.UserInformationScreen
import ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.UserInformationViewModel
import ru.valdazo.ticktime.presentation.screen.salesFlow.salesList.SalesScreen
import ru.valdazo.ticktime.presentation.screen.salesFlow.salesList.SalesViewModel

@Suppress("LongMethod")
fun NavGraphBuilder.bottomNavigation(
    route: String,
    navHostController: NavHostController,
    onOpenBottomSheet: (BaseBottomSheet) -> Unit,
    menuViewModel: MenuViewModel,
    contactsViewModel: ContactsViewModel,
    salesViewModel: SalesViewModel,
    userInformationViewModel: UserInformationViewModel
) {
    // Only the menu destination sits inside this nested graph, under the given route. Sales,
    // profile and contacts are added directly to the enclosing builder.
    navigation(
        startDestination = BaseNavItem.BottomNavItem.Menu.route,
        route = route
    ) {
        composable(BaseNavItem.BottomNavItem.Menu.route) {
            // For product details, the whole product object is stored in the saved state handle of
            // the current entry under "productArguments", and only its productId goes into the
            // route. The value must be set before navigate, because afterwards
            // currentBackStackEntry refers to the new destination.
            MenuScreen(
                viewModel = menuViewModel,
                onNavigateToProductDetail = { product ->
                    navHostController.currentBackStackEntry
                        ?.savedStateHandle
                        ?.set("productArguments", product)
                    navHostController.navigate(
                        BaseNavItem.ProductNavItem.ProductDetails.routeWithArguments(
                            mapOf("productId" to product.productId.toString())
                        )
                    )
                },
                onOpenBottomSheet = onOpenBottomSheet,
                onNavigateToSale = { saleConstructorId ->
                    navHostController.navigate(
                        BaseNavItem.SaleConstructorNavItem.SaleConstructor.routeWithArguments(
                            mapOf("saleConstructorId" to saleConstructorId.toString())

                        )
                    )
                }
            )
        }
    }

    // The sales destination can also be opened from an external deep link matching the pattern
    // below.
    composable(
        route = BaseNavItem.BottomNavItem.Sales.route,
        deepLinks = listOf(navDeepLink {
            uriPattern = "https://app.example/promo"
        })
    ) {
        // For a sale's description, the image URL (as a string), description and constructor flag
        // go into the current entry's extras bundle, and only saleId is placed in the route.
        SalesScreen(
            viewModel = salesViewModel,
            onNavigateToSaleDescription = { saleId, saleImage, saleDesc, isConstructorAvailable ->
                navHostController.currentBackStackEntry?.extras?.putAll(
                    bundleOf(
                        "saleImageUrl" to saleImage.toString(),
                        "saleDesc" to saleDesc,
                        "isConstructorAvailable" to isConstructorAvailable
                    )
                )
                navHostController.navigate(
                    BaseNavItem.SaleNavItem.SaleDetail.routeWithArguments(
                        mapOf("saleId" to saleId.toString())
                    )
                )
            },
            onNavigateToConstructor = { saleConstructorId ->
                navHostController.navigate(
                    BaseNavItem.SaleConstructorNavItem.SaleConstructor.routeWithArguments(
                        mapOf("saleConstructorId" to saleConstructorId.toString())
                    )
                )
            }
        )
    }

    composable(BaseNavItem.BottomNavItem.Profile.route) {
        // Editing, removing and ticket callbacks open bottom sheets instead of destinations. The
        // view model is passed positionally as the last argument.
        UserInformationScreen(
            onOpenProfileEdit = {
                onOpenBottomSheet(BaseBottomSheet.ProfileEditBottomSheet)
            },
            onRemoveProfile = {
                onOpenBottomSheet(BaseBottomSheet.ProfileRemoveBottomSheet)
            },
            onShowTickets = {
                onOpenBottomSheet(BaseBottomSheet.TicketsInfoBottomSheet(it))
            },
            navToMenu = {
                navHostController.navigateWithPopup(
                    route = BaseNavItem.BottomNavItem.Menu.route
                )
            },
            navToAuth = {
                navHostController.navigateWithPopup(
                    route = "registration",
                    popupRoute = BaseNavItem.BottomNavItem.Profile.route
                )
            },
            navToSberScreen = { paymentTypeId, confirmationUrl ->
                navHostController.currentBackStackEntry?.extras?.putAll(
                    bundleOf(
                        "retryPaymentUrl" to confirmationUrl
                    )
                )
                navHostController.navigate(
                    BaseNavItem.MakingOrderNavItem.SberPayment.routeWithArguments(
                        mapOf(
                            "paymentTypeAddressId" to paymentTypeId.toString(),
                            "checkPaymentStatus" to "true"
                        )
                    )
                )
            },
            userInformationViewModel
        )
    }

    // Contacts has no callbacks and is reachable from its own deep link pattern.
    composable(
        route = BaseNavItem.BottomNavItem.Contacts.route,
        deepLinks = listOf(navDeepLink {
            uriPattern = "https://app.example/contact"
        })
    ) {
        ContactsScreen(
            viewModel = contactsViewModel
        )
    }
}

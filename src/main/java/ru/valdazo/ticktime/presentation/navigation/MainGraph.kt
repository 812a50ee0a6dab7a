/*
 * Builds the app's root navigation host: one NavHost that opens on the bottom-bar graph and
 * registers each feature flow as a nested graph through its own builder extension. The caller
 * supplies the screen view models and the bottom-sheet callback, and they are passed on only to
 * the graphs that take them.
 */
package ru.valdazo.ticktime.presentation.navigation

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import ru.valdazo.ticktime.presentation.screen.contacts.ContactsViewModel
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet
import ru.valdazo.ticktime.presentation.screen.menu.MenuViewModel
import ru.valdazo.ticktime.presentation.screen.profileflow.userinformation.UserInformationViewModel
import ru.valdazo.ticktime.presentation.screen.salesFlow.salesList.SalesViewModel

@Composable
fun MainGraph(
    navHostController: NavHostController,
    onOpenBottomSheet: (BaseBottomSheet) -> Unit,
    menuViewModel: MenuViewModel,
    contactsViewModel: ContactsViewModel,
    salesViewModel: SalesViewModel,
    userInformationViewModel: UserInformationViewModel,
) {
    val topPadding = WindowInsets.statusBars
    // The startDestination string must exactly match the route given to bottomNavigation below, or
    // the host has no start graph to open.
    NavHost(
        navController = navHostController,
        startDestination = "bottom_bar",
    ) {
        bottomNavigation("bottom_bar", navHostController, onOpenBottomSheet, menuViewModel, contactsViewModel, salesViewModel, userInformationViewModel)
        registrationNavigation("registration", navHostController)
        productNavigation("product", navHostController)
        // These two builders take the controller before the route, unlike the ones above, so keep
        // the argument order in mind when editing.
        saleNavigation(navHostController, "sale")
        saleConstructorNavigation(navHostController, "saleConstructor")
        // The order and address flows also get a nav item and the bottom-sheet callback, so they
        // can open sheets.
        makingOrderNavigation(
            navHostController,
            BaseNavItem.MakingOrderNavItem.SelectAddress.PaymentNavItem,
            "makingOrder",
            onOpenBottomSheet
        )
        changeAddressNavigation(
            navHostController,
            BaseNavItem.MakingOrderNavItem.SelectAddress.ChangeAddressNavItem,
            "changeAddressRoute",
            onOpenBottomSheet
        )
        cartNavigation("cartRoot", navHostController)
    }
}

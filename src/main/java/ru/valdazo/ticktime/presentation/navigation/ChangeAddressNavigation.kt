/*
 * Registers a nested graph under the given route whose start destination is the passed
 * SelectAddress item's route. selectAddressNavigationItem fills the graph using the same
 * controller, item and bottom-sheet callback.
 */
package ru.valdazo.ticktime.presentation.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.navigation
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet

fun NavGraphBuilder.changeAddressNavigation(
    navHostController: NavHostController,
    selectAddress: BaseNavItem.MakingOrderNavItem.SelectAddress,
    route: String,
    onOpenBottomSheet: (BaseBottomSheet) -> Unit,
) {
    navigation(
        startDestination = selectAddress.route,
        route = route
    ) {
        selectAddressNavigationItem(navHostController, selectAddress, onOpenBottomSheet)
    }
}

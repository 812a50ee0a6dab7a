/*
 * Registers a nested graph whose start and only destination is sale detail, with a long sale id in
 * its route. The image URL, description and constructor flag are read from the extras of the
 * previous back stack entry, so that entry must carry them before navigating here. Choosing a sale
 * constructor navigates to the constructor route with the chosen id turned into a string argument.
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
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem.SaleNavItem
import ru.valdazo.ticktime.presentation.screen.salesFlow.saleDetails.SaleDetailScreen

/**
 * Sale details: the id travels in the route, the image, description and constructor flag in the
 * extras of the sales entry; "choose" opens the sale constructor.
 */
fun NavGraphBuilder.saleNavigation(navHostController: NavHostController, route: String) {
    navigation(startDestination = SaleNavItem.SaleDetail.route, route = route) {
        // The sale id is declared as a long, so its route segment must parse as a number for the
        // destination to match.
        composable(
            route = SaleNavItem.SaleDetail.route,
            arguments = listOf(navArgument(SaleNavItem.SALE_ID_KEY) { type = NavType.LongType })
        ) {
            // Read once per composition: when there is no previous entry, the image and
            // description are null and the constructor flag falls back to false.
            val arguments = remember { navHostController.previousBackStackEntry?.extras }
            // hiltViewModel here is scoped to this destination's back stack entry, so the view
            // model lives as long as the sale detail entry does.
            SaleDetailScreen(
                viewModel = hiltViewModel(),
                imageUrl = arguments?.getString(SaleNavItem.SALE_IMAGE_KEY),
                description = arguments?.getString(SaleNavItem.SALE_DESC_KEY),
                isConstructorAvailable = arguments?.getBoolean(SaleNavItem.SALE_CONSTRUCTOR_AVAILABLE) ?: false,
                onNavigateToConstructor = { saleConstructorId ->
                    navHostController.navigate(
                        BaseNavItem.SaleConstructorNavItem.SaleConstructor.routeWithArguments(
                            mapOf(
                                BaseNavItem.SaleConstructorNavItem.SALE_CONSTRUCTOR_ID_KEY to saleConstructorId.toString()
                            )
                        )
                    )
                }
            )
        }
    }
}

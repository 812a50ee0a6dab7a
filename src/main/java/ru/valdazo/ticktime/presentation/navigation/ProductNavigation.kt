/*
 * Registers a nested graph whose start and only destination is product details, with a long
 * product id in its route. The screen takes its DetailsProductArguments from the previous back
 * stack entry's saved state, not from the route. So whoever opens it must put that object under
 * PRODUCT_ARGUMENTS_KEY on its own entry before navigating, or the screen receives null.
 */
package ru.valdazo.ticktime.presentation.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import ru.valdazo.ticktime.data.entity.local.product.productDetails.DetailsProductArguments
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem.ProductNavItem
import ru.valdazo.ticktime.presentation.screen.product.ProductDetailsScreen

/**
 * Product details: the id travels in the route, the full arguments in the saved state of the
 * entry that opened it (menu or cart).
 */
fun NavGraphBuilder.productNavigation(route: String, navHostController: NavHostController) {
    navigation(startDestination = ProductNavItem.ProductDetails.route, route = route) {
        composable(
            route = ProductNavItem.ProductDetails.route,
            arguments = listOf(navArgument(ProductNavItem.PRODUCT_ID_KEY) { type = NavType.LongType })
        ) {
            // remember keeps the first lookup for as long as this composition lives, so later
            // writes to the previous entry's saved state do not reach the screen; a missing entry
            // or key yields null and is passed on as is.
            val detailsProductArguments = remember {
                navHostController.previousBackStackEntry
                    ?.savedStateHandle
                    ?.get<DetailsProductArguments>(ProductNavItem.PRODUCT_ARGUMENTS_KEY)
            }
            // popBackStack returns to the entry that opened the details, the same one the
            // arguments were read from.
            ProductDetailsScreen(
                detailsProductArguments = detailsProductArguments,
                popBackStack = { navHostController.popBackStack() }
            )
        }
    }
}

/*
 * Registers the cart's nested navigation graph and turns each CartScreen callback into a
 * navigation action. The cart screen is the graph's start destination and can also be opened by
 * deep link. Product details get their full argument object through the cart entry's
 * savedStateHandle. The promo code constructor gets its response through the entry's extras
 * bundle. Both sign-in callbacks go to phone registration, and the route they pass tells it where
 * to send the user afterwards.
 */
package ru.valdazo.ticktime.presentation.navigation

import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navDeepLink
import ru.valdazo.ticktime.data.entity.local.product.productDetails.DetailsProductArguments
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeResponse
import ru.valdazo.ticktime.presentation.screen.cart.CartScreen
import ru.valdazo.ticktime.presentation.screen.cart.CartViewModel

/**
 * The route parameter names the whole nested graph, so callers navigate to it rather than to the
 * cart screen's own route.
 */
fun NavGraphBuilder.cartNavigation(route: String, navHostController: NavHostController) {
    // Opens phone registration; after it the user returns to the cart or continues to payment
    fun navigateToAuth(fromCart: Boolean) {
        // This local route shadows the graph route parameter. With fromCart true, redirectTo is
        // the cart route. With false, it is the payment route with IS_MAKING_ORDER set to "true",
        // the same route that onNavigateToOrder opens. redirectFrom is always the cart route.
        val route = BaseNavItem.RegistrationNavItem.PhoneNumber.routeWithArguments(
            mapOf(
                "redirectTo" to (
                    if (fromCart) { BaseNavItem.CartNavItem.Cart.route }
                    else {
                        BaseNavItem.MakingOrderNavItem.SelectAddress.PaymentNavItem.routeWithArguments(
                            mapOf(BaseNavItem.MakingOrderNavItem.IS_MAKING_ORDER to "true")
                        )
                    }
                    ),
                "redirectFrom" to BaseNavItem.CartNavItem.Cart.route
            )
        )
        navHostController.navigate(route)
    }

    navigation(startDestination = BaseNavItem.CartNavItem.Cart.route, route = route) {
        composable(
            route = BaseNavItem.CartNavItem.Cart.route,
            deepLinks = listOf(
                navDeepLink { uriPattern = BaseNavItem.CartNavItem.CART_DEEPLINK }
            )
        ) {
            // hiltViewModel scopes the CartViewModel to this destination's back stack entry.
            val cartViewModel = hiltViewModel<CartViewModel>()

            // Each callback is remembered with navHostController as its key, so CartScreen
            // receives the same lambda on every recomposition and gets new ones only if the
            // controller changes.
            val onBackClick = remember(navHostController) {
                {
                    navHostController.navigateWithPopup(BaseNavItem.BottomNavItem.Menu.route)
                }
            }

            val onNavigateToProduct = remember(navHostController) {
                { productArguments: DetailsProductArguments ->
                    navHostController.currentBackStackEntry
                        ?.savedStateHandle
                        ?.set("productArguments", productArguments)

                    navHostController.navigate(
                        route = BaseNavItem.ProductNavItem.ProductDetails.routeWithArguments(
                            mapOf("productId" to productArguments.productId.toString())
                        )
                    )
                }
            }

            val onNavigateToPromoCodeConstructor = remember(navHostController) {
                { promoCodeResponse: PromoCodeResponse ->
                    navHostController.currentBackStackEntry
                        ?.extras
                        ?.putAll(bundleOf("promocodePresents" to promoCodeResponse))
                    navHostController.navigate(BaseNavItem.SaleConstructorNavItem.PromoCodeConstructor.route)
                }
            }

            val onNavigateToOrder = remember(navHostController) {
                {
                    navHostController.navigate(
                        BaseNavItem.MakingOrderNavItem.SelectAddress.PaymentNavItem.routeWithArguments(
                            mapOf(BaseNavItem.MakingOrderNavItem.IS_MAKING_ORDER to "true")
                        )
                    )
                }
            }

            // Sign-in from the promo code flow brings the user back to the cart, while sign-in
            // from ordering below continues to payment.
            val onAuthClick = remember(navHostController) {
                {
                    navigateToAuth(true)
                }
            }

            val onAuthOrderClick = remember(navHostController) {
                {
                    navigateToAuth(false)
                }
            }

            CartScreen(
                viewModel = cartViewModel,
                onNavigateToMenu = onBackClick,
                onNavigateToProductDetail = onNavigateToProduct,
                onNavigateToConstructor = onNavigateToPromoCodeConstructor,
                onNavigateToMakingOrder = onNavigateToOrder,
                onNavigateToAuthByPromoCode = onAuthClick,
                onNavigateToAuthByMakingOrder = onAuthOrderClick
            )
        }
    }
}

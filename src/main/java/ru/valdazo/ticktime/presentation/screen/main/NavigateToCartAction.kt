/*
 * Opens the cart by navigating to its route with no pop or single-top options, so each call pushes
 * a new back-stack entry.
 */
package ru.valdazo.ticktime.presentation.screen.main

import androidx.navigation.NavHostController
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem

class NavigateToCartAction(
    private val navHostController: NavHostController
) : () -> Unit {
    override fun invoke() = navHostController.navigate(BaseNavItem.CartNavItem.Cart.route)
}

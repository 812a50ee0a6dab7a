/*
 * Handles a bottom-bar tab click: it navigates with navigateWithPopup when the tab's route is not
 * in the current destination's hierarchy. Otherwise it passes the click to that route's
 * InnerNavigatableBehavior, if one is registered.
 */
package ru.valdazo.ticktime.presentation.screen.main

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavHostController
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem
import ru.valdazo.ticktime.presentation.navigation.navigateWithPopup
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.InnerNavigatableBehavior

class BottomNavClickAction(
    private val item: BaseNavItem.BottomNavItem,
    private val currentDestination: NavDestination?,
    private val innerNavigatables: Map<String, InnerNavigatableBehavior>,
    private val navHostController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        val route = item.route
        // hierarchy walks up from the current destination through its parent graphs, so a screen
        // nested under the tab's graph still matches. A null destination gives false and
        // navigates.
        val isInNavigationHierarchy = currentDestination?.hierarchy?.any { it.route == route } == true
        if (!isInNavigationHierarchy) navHostController.navigateWithPopup(route = route)
        else {
            // Tab is already open: let its screen handle the repeated click
            innerNavigatables[route]?.navigateInner()
        }
    }
}

package ru.valdazo.ticktime.presentation.navigation

import androidx.navigation.NavHostController

fun NavHostController.navigateWithPopup(
    route: String,
    popupRoute: String? = null,
    isInclusive: Boolean = true
) {
    // Without popupRoute, this pops back to an existing entry of the target itself.
    val routeForPopup = popupRoute ?: route
    navigate(route) {
        popUpTo(routeForPopup) { inclusive = isInclusive }
    }
}

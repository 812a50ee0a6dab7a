package ru.valdazo.ticktime.presentation.navigation

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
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

/**
 * The entry's own bundle for values handed to the next screen. NavBackStackEntry.arguments is a
 * copy (navigation 2.6+), so what is put into it is lost; this bundle lives in the entry's saved
 * state.
 */
val NavBackStackEntry.extras: Bundle
    get() = savedStateHandle.get<Bundle>("extras") ?: Bundle().also { savedStateHandle["extras"] = it }

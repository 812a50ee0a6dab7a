/*
 * Builds the registration graph of two destinations, phone number then SMS code, each accepting
 * optional redirectTo and redirectFrom strings. The phone step copies its own redirect values into
 * the SMS code route together with the entered number, so the targets chosen by whoever opened
 * registration reach the last step. On success the SMS step navigates with navigateWithPopup using
 * those values or the fallbacks. Leaving it pops the nested graph by its route.
 */
package ru.valdazo.ticktime.presentation.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem.RegistrationNavItem
import ru.valdazo.ticktime.presentation.screen.profileflow.phoneNumber.PhoneNumberScreen
import ru.valdazo.ticktime.presentation.screen.profileflow.smsCode.SMSCodeScreen

/**
 * Phone number, then SMS code. After sign-in the user goes to redirectTo (the profile when none),
 * popping back to redirectFrom (the whole registration when none).
 */
fun NavGraphBuilder.registrationNavigation(route: String, navHostController: NavHostController) {
    // A null value travels as "null", which the string type reads back as null.
    val redirectArguments = listOf(
        navArgument(RegistrationNavItem.REDIRECT_TO) {
            type = NavType.StringType
            nullable = true
            // With a null default the caller may leave the argument out entirely; getString then
            // returns null and the fallbacks in the SMS step apply.
            defaultValue = null
        },
        navArgument(RegistrationNavItem.REDIRECT_FROM) {
            type = NavType.StringType
            nullable = true
            // Same rule as redirectTo, so either redirect can be given without the other.
            defaultValue = null
        },
    )

    // The graph's route is the route parameter, which is reused below as the fallback pop target
    // and as the target of exitRegistration.
    navigation(startDestination = RegistrationNavItem.PhoneNumber.route, route = route) {
        composable(
            route = RegistrationNavItem.PhoneNumber.route,
            arguments = redirectArguments
        ) { entry ->
            val redirectTo = entry.arguments?.getString(RegistrationNavItem.REDIRECT_TO)
            // When the entry has no arguments bundle at all, both values are null, just as when
            // they were left out.
            val redirectFrom = entry.arguments?.getString(RegistrationNavItem.REDIRECT_FROM)
            // The number entered here is the only way the SMS step gets it, since it is sent as a
            // route argument rather than kept in shared state.
            PhoneNumberScreen(
                navigateToSMSCode = { phoneNumber ->
                    navHostController.navigate(
                        RegistrationNavItem.SmsCode.routeWithArguments(
                            mapOf(
                                RegistrationNavItem.PHONE_NUMBER_KEY to phoneNumber,
                                RegistrationNavItem.REDIRECT_TO to redirectTo.toString(),
                                RegistrationNavItem.REDIRECT_FROM to redirectFrom.toString()
                            )
                        )
                    )
                },
                navigateBack = { navHostController.popBackStack() }
            )
        }

        // The phone number argument is a non-null string with no default, so every route to this
        // destination has to carry it; the redirect arguments are appended with the same optional
        // rules as in the phone step.
        composable(
            route = RegistrationNavItem.SmsCode.route,
            arguments = listOf(
                navArgument(RegistrationNavItem.PHONE_NUMBER_KEY) { type = NavType.StringType }
            ) + redirectArguments
        ) { entry ->
            val redirectTo = entry.arguments?.getString(RegistrationNavItem.REDIRECT_TO)
            // These are the values forwarded by the phone step, so both steps agree on where
            // sign-in leads.
            val redirectFrom = entry.arguments?.getString(RegistrationNavItem.REDIRECT_FROM)
            // orEmpty hands the screen an empty number when the arguments bundle is missing.
            // Opened with no redirects, success goes to the Profile route and pops back to this
            // graph's route; with redirectTo and redirectFrom set, those two routes are used
            // instead. exitRegistration pops inclusively up to the graph's route, which removes
            // both steps and lands on the screen that started registration.
            SMSCodeScreen(
                phoneNumber = entry.arguments?.getString(RegistrationNavItem.PHONE_NUMBER_KEY).orEmpty(),
                navigateToProfile = {
                    navHostController.navigateWithPopup(
                        route = redirectTo ?: BaseNavItem.BottomNavItem.Profile.route,
                        popupRoute = redirectFrom ?: route
                    )
                },
                navigateBack = { navHostController.popBackStack() },
                exitRegistration = { navHostController.popBackStack(route, inclusive = true) }
            )
        }
    }
}

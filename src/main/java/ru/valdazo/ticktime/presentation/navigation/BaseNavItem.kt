/*
 * Defines the app's navigation destinations as a sealed hierarchy in which each object carries a
 * route template, the top bar settings for its screen and an optional deeplink. Nested sealed
 * groups keep their root route and argument key constants in their own companion objects. Routes
 * embed "{key}" placeholders built from those constants, and routeWithArguments turns a template
 * into a concrete route by plain text replacement. Every item's TopBarSettings is a copy of
 * TopBarSettings.defaultSettings with a few fields overridden, either once in a group's
 * constructor default or separately for each object.
 */
package ru.valdazo.ticktime.presentation.navigation

import androidx.annotation.DrawableRes
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarActionsIcon
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarNavigationIcon
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarSettings
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarType

/**
 * Base navigation item: route, top bar settings and an optional deeplink of a screen.
 */
sealed class BaseNavItem(
    val route: String,
    val topBarSettings: TopBarSettings,
    val deeplink: String? = null,
) {
    /**
     * Works on a new string, so the item's route template stays intact for later calls. Pairs are
     * applied in the map's iteration order, each to the result of the previous one. A value that
     * itself contains another key's "{key}" text can therefore be rewritten by a later pair.
     */
    fun routeWithArguments(arguments: Map<String, String>): String {
        // Each pair replaces every "{key}" in the route with its value, inserted as is, without
        // encoding. Keys absent from the route change nothing, placeholders with no entry stay as
        // literal "{key}" text, and an empty map returns the route unchanged. Example: SmsCode
        // with phoneNumber=123 gives
        // "smsCode/123?redirectTo={redirectTo}&redirectFrom={redirectFrom}".
        return arguments.toList().fold(route) { acc, (key, value) ->
            acc.replace("{$key}", value)
        }
    }

    /**
     * Registration screens hide the top bar by default (TopBarType.Invisible), and both objects
     * below take that default.
     */
    sealed class RegistrationNavItem(
        route: String,
        topBarSettings: TopBarSettings =
            TopBarSettings.defaultSettings.copy(
                topBarType = TopBarType.Invisible,
            ),
    ) : BaseNavItem(route, topBarSettings) {
        /**
         * The route has no path argument, only the two redirect query placeholders, which stay as
         * literal "{redirectTo}" and "{redirectFrom}" text unless the caller supplies them.
         */
        data object PhoneNumber :
            RegistrationNavItem("$PHONE_NUMBER_ROUTE?$REDIRECT_TO={$REDIRECT_TO}&$REDIRECT_FROM={$REDIRECT_FROM}")

        /**
         * The phone number is a path segment and is filled before the query part, so the route
         * needs at least a phoneNumber entry to become concrete.
         */
        data object SmsCode :
            RegistrationNavItem("smsCode/{$PHONE_NUMBER_KEY}?$REDIRECT_TO={$REDIRECT_TO}&$REDIRECT_FROM={$REDIRECT_FROM}")

        /**
         * PHONE_NUMBER_ROUTE and PHONE_NUMBER_KEY hold the same text. The first is the path of
         * PhoneNumber and the second is the placeholder name inside SmsCode.
         */
        companion object {
            const val ROOT_ROUTE = "registration"
            const val PHONE_NUMBER_ROUTE = "phoneNumber"
            const val PHONE_NUMBER_KEY = "phoneNumber"
            const val REDIRECT_TO = "redirectTo"
            const val REDIRECT_FROM = "redirectFrom"
        }
    }

    /**
     * Bottom bar tabs add a title string resource plus an inactive and a selected drawable. Their
     * default top bar only changes the navigation icon to ReceivingDetailsLabel, and Sales,
     * Contacts and Profile use that default.
     */
    sealed class BottomNavItem(
        route: String,
        topBarSettings: TopBarSettings =
            TopBarSettings.defaultSettings.copy(
                navigationIcon = TopBarNavigationIcon.TitleNavigationGroup.ReceivingDetailsLabel,
            ),
        val bottomBarTitleId: Int,
        @DrawableRes val iconId: Int,
        @DrawableRes val activeIconId: Int,
        deeplink: String? = null,
    ) : BaseNavItem(route, topBarSettings, deeplink) {
        /**
         * Passing topBarSettings replaces the constructor default as a whole, so Menu repeats the
         * ReceivingDetailsLabel icon alongside its Animatable bar type.
         */
        data object Menu :
            BottomNavItem(
                route = MENU_ROUTE,
                topBarSettings =
                    TopBarSettings.defaultSettings.copy(
                        topBarType = TopBarType.VisibleGroup.Animatable,
                        navigationIcon = TopBarNavigationIcon.TitleNavigationGroup.ReceivingDetailsLabel,
                    ),
                bottomBarTitleId = R.string.top_bar_title_menu,
                iconId = R.drawable.ic_menu,
                activeIconId = R.drawable.ic_menu_selected,
            )

        data object Sales :
            BottomNavItem(
                route = "sales",
                bottomBarTitleId = R.string.top_bar_title_sales,
                iconId = R.drawable.ic_sales,
                activeIconId = R.drawable.ic_sales_selected,
            )

        data object Contacts :
            BottomNavItem(
                route = "Contacts",
                bottomBarTitleId = R.string.top_bar_title_contacts,
                iconId = R.drawable.ic_contacts,
                activeIconId = R.drawable.ic_contacts_selected,
            )

        data object Profile :
            BottomNavItem(
                route = "Profile",
                bottomBarTitleId = R.string.top_bar_title_profile,
                iconId = R.drawable.ic_profile,
                activeIconId = R.drawable.ic_profile_selected,
            )

        /**
         * MENU_ROUTE is the only tab route kept as a constant, while the other tabs write theirs
         * inline. ROOT_ROUTE names the group rather than any single tab.
         */
        companion object {
            const val MENU_ROUTE = "menu"
            const val SALES_DEEPLINK = "https://app.example/promo"
            const val CONTACTS_DEEPLINK = "https://app.example/contact"
            const val ROOT_ROUTE = "bottom_bar"
        }
    }

    /**
     * Product screens hide the top bar, and the group constructor takes only a route.
     */
    sealed class ProductNavItem(route: String) :
        BaseNavItem(
            route,
            topBarSettings =
                TopBarSettings.defaultSettings.copy(
                    topBarType = TopBarType.Invisible,
                ),
        ) {
        /**
         * For example, productId=42 turns "productDetails/{productId}" into "productDetails/42".
         */
        data object ProductDetails : ProductNavItem("productDetails/{$PRODUCT_ID_KEY}")

        /**
         * PRODUCT_ARGUMENTS_KEY has no placeholder in the ProductDetails route, so passing it to
         * routeWithArguments changes nothing.
         */
        companion object {
            const val ROOT_ROUTE = "product"
            const val PRODUCT_ID_KEY = "productId"
            const val PRODUCT_ARGUMENTS_KEY = "productArguments"
        }
    }

    /**
     * The cart shows a visible bar with a title, a back button and an empty actions icon.
     * PaymentType, Result, both SelectAddress items and SaleNavItem use the same three overrides
     * with their own titles.
     */
    sealed class CartNavItem(route: String) :
        BaseNavItem(
            route,
            topBarSettings =
                TopBarSettings.defaultSettings.copy(
                    titleId = R.string.bottom_bar_title_cart,
                    navigationIcon = TopBarNavigationIcon.NavigationIconGroup.BackButton,
                    actionsIcon = TopBarActionsIcon.EmptyIcon,
                ),
        ) {
        data object Cart : CartNavItem("cart")

        companion object {
            const val ROOT_ROUTE = "cartRoot"
            const val CART_DEEPLINK = "https://app.example/cart"
        }
    }

    /**
     * There is no default for topBarSettings, so each object must pass its own. Here they either
     * show a titled bar with a back button or set TopBarType.Invisible.
     */
    sealed class MakingOrderNavItem(
        route: String,
        topBarSettings: TopBarSettings,
    ) : BaseNavItem(route, topBarSettings) {
        /**
         * For example, address 5 and restaurant 7 turn
         * "paymentType/{paymentTypeAddressId}/{paymentTypeRestaurantId}" into "paymentType/5/7".
         */
        data object PaymentType :
            MakingOrderNavItem(
                route = "$PAYMENT_TYPE_ROUTE/{$PAYMENT_TYPE_ADDRESS_ID}/{$PAYMENT_TYPE_RESTAURANT_ID}",
                topBarSettings =
                    TopBarSettings.defaultSettings.copy(
                        titleId = R.string.making_order_top_bar_payment,
                        navigationIcon = TopBarNavigationIcon.NavigationIconGroup.BackButton,
                        actionsIcon = TopBarActionsIcon.EmptyIcon,
                    ),
            )

        /**
         * The four result screens from here on share the single address id placeholder and differ
         * only in their path prefix.
         */
        data object FailurePayment :
            MakingOrderNavItem(
                route = "paymentFailure/{$PAYMENT_TYPE_ADDRESS_ID}",
                topBarSettings =
                    TopBarSettings.defaultSettings.copy(
                        topBarType = TopBarType.Invisible,
                    ),
            )

        data object SuccessOnlinePayment :
            MakingOrderNavItem(
                route = "onlinePaymentSuccess/{$PAYMENT_TYPE_ADDRESS_ID}",
                topBarSettings =
                    TopBarSettings.defaultSettings.copy(
                        topBarType = TopBarType.Invisible,
                    ),
            )

        data object SuccessOfflinePayment :
            MakingOrderNavItem(
                route = "offlinePaymentSuccess/{$PAYMENT_TYPE_ADDRESS_ID}",
                topBarSettings =
                    TopBarSettings.defaultSettings.copy(
                        topBarType = TopBarType.Invisible,
                    ),
            )

        data object ErrorPayment :
            MakingOrderNavItem(
                route = "paymentError/{$PAYMENT_TYPE_ADDRESS_ID}",
                topBarSettings =
                    TopBarSettings.defaultSettings.copy(
                        topBarType = TopBarType.Invisible,
                    ),
            )

        /**
         * The status flag is a query placeholder. If the caller leaves it out, the literal
         * "{checkPaymentStatus}" text remains in the route.
         */
        data object SberPayment :
            MakingOrderNavItem(
                route = "payment/{$PAYMENT_TYPE_ADDRESS_ID}?$CHECK_PAYMENT_STATUS={$CHECK_PAYMENT_STATUS}",
                topBarSettings =
                    TopBarSettings.defaultSettings.copy(
                        topBarType = TopBarType.Invisible,
                    ),
            )

        /**
         * This route is a constant with no placeholders, so routeWithArguments returns it
         * unchanged for any map.
         */
        data object Result :
            MakingOrderNavItem(
                route = RESULT_SCREEN_ROUTE,
                topBarSettings =
                    TopBarSettings.defaultSettings.copy(
                        titleId = R.string.making_order_top_bar_payment,
                        navigationIcon = TopBarNavigationIcon.NavigationIconGroup.BackButton,
                        actionsIcon = TopBarActionsIcon.EmptyIcon,
                    ),
            )

        /**
         * The parameter order is topBarSettings first and then route, and both are forwarded
         * swapped to MakingOrderNavItem(route, topBarSettings). Both objects pass them by name, so
         * a positional call must follow this order.
         */
        sealed class SelectAddress(
            topBarSettings: TopBarSettings,
            route: String,
        ) : MakingOrderNavItem(route, topBarSettings) {
            // For example, isMakingOrder=true gives "selectAddress?isMakingOrder=true".
            data object PaymentNavItem :
                SelectAddress(
                    topBarSettings =
                        TopBarSettings.defaultSettings.copy(
                            titleId = R.string.making_order_top_bar_payment,
                            navigationIcon = TopBarNavigationIcon.NavigationIconGroup.BackButton,
                            actionsIcon = TopBarActionsIcon.EmptyIcon,
                        ),
                    route =
                        "selectAddress?$IS_MAKING_ORDER={$IS_MAKING_ORDER}",
                )

            data object ChangeAddressNavItem :
                SelectAddress(
                    topBarSettings =
                        TopBarSettings.defaultSettings.copy(
                            titleId = R.string.change_address_top_bar_title,
                            navigationIcon = TopBarNavigationIcon.NavigationIconGroup.BackButton,
                            actionsIcon = TopBarActionsIcon.EmptyIcon,
                        ),
                    route =
                        "changeAddress?$IS_MAKING_ORDER={$IS_MAKING_ORDER}",
                )
        }

        companion object {
            const val ROOT_ROUTE = "makingOrder"
            const val PAYMENT_TYPE_ROUTE = "paymentType"
            const val CHANGE_ADDRESS_ROUTE = "changeAddressRoute"
            const val RESULT_SCREEN_ROUTE = "resultScreenRoute"
            const val BACK_RESULT_INFO = "backResultInfo"
            const val CHECK_PAYMENT_STATUS = "checkPaymentStatus"
            const val PAYMENT_TYPE_ADDRESS_ID = "paymentTypeAddressId"
            /**
             * ORDER_ID holds the same text as PAYMENT_TYPE_ADDRESS_ID. The deeplinks below
             * therefore use the same "{paymentTypeAddressId}" placeholder name as the payment
             * result routes.
             */
            const val ORDER_ID = "paymentTypeAddressId"
            const val RESULT_INFO_KEY = "resultInfoKey"
            const val IS_MAKING_ORDER = "isMakingOrder"
            const val PAYMENT_TYPE_RESTAURANT_ID = "paymentTypeRestaurantId"
            const val ACTIVE_STREET_KEY = "activeStreet"
            const val PAYMENT_URL = "retryPaymentUrl"

            /**
             * Both payment deeplinks carry the id placeholder in the query string rather than in
             * the path.
             */
            const val SUCCESS_PAYMENT_DEEPLINK = "https://app.example/account/payment-success/?id={$ORDER_ID}"
            const val ERROR_PAYMENT_DEEPLINK = "https://app.example/account/payment-error/?id={$ORDER_ID}"
        }
    }

    /**
     * Sale constructor screens hide the top bar. PromoCodeConstructor has no placeholder, so its
     * route is already concrete.
     */
    sealed class SaleConstructorNavItem(route: String) :
        BaseNavItem(
            route,
            topBarSettings =
                TopBarSettings.defaultSettings.copy(
                    topBarType = TopBarType.Invisible,
                ),
        ) {
        /**
         * For example, saleConstructorId=9 gives "constructor/9".
         */
        data object SaleConstructor : SaleConstructorNavItem("constructor/{$SALE_CONSTRUCTOR_ID_KEY}")

        data object PromoCodeConstructor : SaleConstructorNavItem("promocodeConstructor")

        companion object {
            const val ROOT_ROUTE = "saleConstructor"
            const val SALE_CONSTRUCTOR_ID_KEY = "saleConstructorId"
            const val PRODUCT_FOR_SALE_KEY = "productForSale"
            const val PROMOCODE_PRESENTS_KEY = "promocodePresents"
        }
    }

    sealed class SaleProductNavItem(route: String) :
        BaseNavItem(
            route = route,
            topBarSettings =
                TopBarSettings.defaultSettings.copy(
                    topBarType = TopBarType.Invisible,
                ),
        ) {
        /**
         * The three placeholders are filled by key, not by position, but the path keeps them in
         * this order: category, chosen items, then max items. For example, values 3, 2 and 4 give
         * "saleProduct/3/2/4". Values are not encoded, so a value containing "/" adds extra path
         * segments.
         */
        data object SaleProduct :
            SaleProductNavItem("$ROUTE/{$SALE_CATEGORY_ID_KEY}/{$SALE_CHOSEN_ITEMS_ID_KEY}/{$SALE_MAX_ITEMS_ID_KEY}")

        companion object {
            const val ROUTE = "saleProduct"
            const val SALE_CATEGORY_ID_KEY = "saleCategoryId"
            const val SALE_CHOSEN_ITEMS_ID_KEY = "saleChosenItems"
            const val SALE_MAX_ITEMS_ID_KEY = "saleMaxItems"
            const val FROM_PROMOCODE_KEY = "fromPromocode"
            const val PRODUCT_KEY = "product"
        }
    }

    /**
     * The SaleCategory route is literal text equal to ROUTE and has no placeholders. None of the
     * keys in this companion appear in it.
     */
    sealed class SaleCategoryNavItem(route: String) :
        BaseNavItem(
            route,
            topBarSettings =
                TopBarSettings.defaultSettings.copy(
                    topBarType = TopBarType.Invisible,
                ),
        ) {
        data object SaleCategory : SaleCategoryNavItem("saleCategory")

        companion object {
            const val ROUTE = "saleCategory"
            const val SALE_CATEGORY_ID_KEY = "saleCategoryId"
            const val SALE_CATEGORY_NAME_KEY = "saleCategoryName"
            const val SALE_PRODUCTS_KEY = "saleProducts"
        }
    }

    /**
     * The sale detail screen shows a visible bar with its own title, a back button and an empty
     * actions icon.
     */
    sealed class SaleNavItem(route: String) :
        BaseNavItem(
            route = route,
            topBarSettings =
                TopBarSettings.defaultSettings.copy(
                    titleId = R.string.sale_details_top_bar_title,
                    navigationIcon = TopBarNavigationIcon.NavigationIconGroup.BackButton,
                    actionsIcon = TopBarActionsIcon.EmptyIcon,
                ),
        ) {
        /**
         * For example, saleId=11 gives "saleDetails/11".
         */
        data object SaleDetail : SaleNavItem("saleDetails/{$SALE_ID_KEY}")

        companion object {
            const val ROOT_ROUTE = "sale"
            const val SALE_ID_KEY = "saleId"
            const val SALE_DESC_KEY = "saleDesc"
            const val SALE_IMAGE_KEY = "saleImageUrl"
            const val SALE_CONSTRUCTOR_AVAILABLE = "isConstructorAvailable"
        }
    }

    /**
     * The map screen hides the top bar, and its only route is the placeholder-free MAP_ROUTE.
     */
    sealed class MapScreenNavItem(route: String) :
        BaseNavItem(
            route = route,
            topBarSettings =
                TopBarSettings.defaultSettings.copy(
                    topBarType = TopBarType.Invisible,
                ),
        ) {
        data object AddressMap : MapScreenNavItem(MAP_ROUTE)

        companion object {
            const val MAP_ROUTE = "mapScreen"
            /**
             * This constant holds the same text as MakingOrderNavItem.ACTIVE_STREET_KEY, so both
             * name the same key.
             */
            const val ACTIVE_STREET_KEY = "activeStreet"
        }
    }
}

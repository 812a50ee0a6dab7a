/*
 * Resolves a route string back to its BaseNavItem object through a lookup table built from a fixed
 * list. Only the listed items can be found; any other route yields null.
 */
package ru.valdazo.ticktime.presentation.navigation

object NavItemManager {

    /**
     * If two items share a route, associateBy keeps the later one, so a duplicate silently hides
     * the earlier item.
     */
    private val navItems = listOf(
        BaseNavItem.BottomNavItem.Contacts,
        BaseNavItem.BottomNavItem.Menu,
        BaseNavItem.BottomNavItem.Profile,
        BaseNavItem.BottomNavItem.Sales,

        BaseNavItem.RegistrationNavItem.SmsCode,
        BaseNavItem.RegistrationNavItem.PhoneNumber,
        BaseNavItem.ProductNavItem.ProductDetails,
        BaseNavItem.SaleNavItem.SaleDetail,
        BaseNavItem.SaleConstructorNavItem.SaleConstructor,
        BaseNavItem.SaleConstructorNavItem.PromoCodeConstructor,

        BaseNavItem.SaleCategoryNavItem.SaleCategory,
        BaseNavItem.SaleProductNavItem.SaleProduct,
        BaseNavItem.MakingOrderNavItem.SelectAddress.PaymentNavItem,
        BaseNavItem.MakingOrderNavItem.SelectAddress.ChangeAddressNavItem,
        BaseNavItem.MapScreenNavItem.AddressMap,
        BaseNavItem.MakingOrderNavItem.PaymentType,
        BaseNavItem.MakingOrderNavItem.Result,

        BaseNavItem.CartNavItem.Cart,
        BaseNavItem.MakingOrderNavItem.SberPayment,
        BaseNavItem.MakingOrderNavItem.SuccessOnlinePayment,
        BaseNavItem.MakingOrderNavItem.SuccessOfflinePayment,
        BaseNavItem.MakingOrderNavItem.FailurePayment,
        BaseNavItem.MakingOrderNavItem.ErrorPayment,
    )

    /**
     * Built once, on the first lookup; every later lookup is a single hash get.
     */
    private val navItemByRoute: Map<String, BaseNavItem> by lazy { navItems.associateBy { it.route } }

    /**
     * Matching is by exact string, so a route differing in any character returns null.
     */
    fun navItemByRoute(route: String) = navItemByRoute[route]

}

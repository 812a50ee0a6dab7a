/*
 * Builds the nested navigation graph for making a sale or a promo code. A constructor screen opens
 * a product category, the category opens a product, and the product screen returns a chosen
 * ProductForSale to the constructor that began the flow. Data moves between destinations through
 * the extras Bundle of back stack entries, except for three numeric values carried on the product
 * route. A screen writes values into its own current entry before navigating, and the next screen
 * reads them from the entry beneath it. Single-use values are removed from the Bundle once read,
 * so a later pass does not hand them over again.
 */
package ru.valdazo.ticktime.presentation.navigation

import android.os.Build
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.core.os.bundleOf
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navigation
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeResponse
import ru.valdazo.ticktime.data.entity.local.sales.ProductForSale
import ru.valdazo.ticktime.presentation.screen.product.SaleProductDetailsViewModel
import ru.valdazo.ticktime.presentation.screen.salesFlow.saleCategory.SaleCategoryScreen
import ru.valdazo.ticktime.presentation.screen.salesFlow.saleCategory.SaleCategoryViewModel
import ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor.PromoCodeConstructorScreen
import ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor.PromoCodeConstructorViewModel
import ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor.SaleConstructorScreen
import ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor.SaleConstructorViewModel
import ru.valdazo.ticktime.presentation.screen.salesFlow.saleProduct.SaleProductScreen

/**
 * Must be called inside a NavHost builder. route names the nested graph, and SaleConstructor is
 * where it starts. The same navHostController both navigates and carries the extras Bundles that
 * link the four destinations.
 */
fun NavGraphBuilder.saleConstructorNavigation(
    navHostController: NavHostController,
    route: String,
) {

    navigation(
        startDestination = BaseNavItem.SaleConstructorNavItem.SaleConstructor.route,
        route = route
    ) {

        composable(
            route = BaseNavItem.SaleConstructorNavItem.SaleConstructor.route,
            arguments = listOf(
                navArgument("saleConstructorId") { type = NavType.LongType }
            )
        ) {
            // Reads the current entry, which during this destination's composition is its own.
            // After the product screen pops back here, that entry holds productForSale.
            val previousBackStackEntry = navHostController.currentBackStackEntry
            val previousArguments = previousBackStackEntry?.extras
            // remember runs this once per entry into composition, so a product is taken when the
            // constructor comes back on screen. Removing the key afterwards means a later re-entry
            // finds nothing and does not add the same product twice.
            val productForSale = remember { previousArguments?.let {
                // The two-argument getSerializable exists from API 33, and older devices use the
                // one-argument form. There the safe cast yields null when the stored value is
                // missing or of another type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable(
                        "productForSale",
                        ProductForSale::class.java
                    )
                } else {
                    it.getSerializable("productForSale") as? ProductForSale
                }.also { _ ->
                    it.remove("productForSale")
                }
            } }

            // hiltViewModel is scoped to this back stack entry, so the same ViewModel keeps the
            // sale while the category and product screens sit above it.
            val viewModel: SaleConstructorViewModel = hiltViewModel()
            // Keyed on the ViewModel, this runs each time the destination enters composition. On
            // the first visit productForSale is usually null and is passed on as null.
            LaunchedEffect(viewModel) {
                saleConstructorEffect(viewModel, productForSale)
            }

            SaleConstructorScreen(
                viewModel = viewModel,
                onOpenCategory = { categoryId, categoryName, chosenItems, maxItems, products ->
                    // The category screen reads these from its previous back stack entry
                    navHostController.currentBackStackEntry?.extras?.putAll(
                        bundleOf(
                            "saleCategoryId" to categoryId,
                            "saleChosenItems" to chosenItems,
                            "saleMaxItems" to maxItems,
                            "saleProducts" to products,
                            "saleCategoryName" to categoryName
                        )
                    )
                    navHostController.navigate(BaseNavItem.SaleCategoryNavItem.SaleCategory.route)
                },
                popBackStack = { navHostController.popBackStack() }
            )
        }

        composable(
            route = BaseNavItem.SaleConstructorNavItem.PromoCodeConstructor.route
        ) {

            // promocodePresents is expected in the entry below this one, placed there by whatever
            // navigated here. productForSale, by contrast, is read from this destination's own
            // entry.
            val previousBackStackEntry = navHostController.previousBackStackEntry

            val actualBackStackEntry = navHostController.currentBackStackEntry
            val actualArguments = actualBackStackEntry?.extras
            // Same one-shot read and removal as in the sale constructor, for the product returned
            // by the product screen.
            val productForSale = remember { actualArguments?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable(
                        "productForSale",
                        ProductForSale::class.java
                    )
                } else {
                    it.getSerializable("productForSale") as? ProductForSale
                }.also { _ ->
                    it.remove("productForSale")
                }
            } }

            val previousArguments = previousBackStackEntry?.extras
            // Removed after reading, so on later entries into composition the key is gone and
            // presents is null.
            val promoCodePresents = remember { previousArguments?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable(
                        "promocodePresents",
                        PromoCodeResponse::class.java
                    )
                } else {
                    it.getSerializable("promocodePresents") as? PromoCodeResponse
                }.also { _ ->
                    it.remove("promocodePresents")
                }
            } }

            val viewModel: PromoCodeConstructorViewModel = hiltViewModel()
            LaunchedEffect(viewModel) {
                promoCodeConstructorEffect(viewModel, productForSale, promoCodePresents)
            }

            // Same hand-off as the sale constructor, plus fromPromocode set to true. The category
            // and product screens pass this flag along so the product screen returns to this
            // destination.
            PromoCodeConstructorScreen(
                viewModel = viewModel,
                onOpenCategory = { categoryId, categoryName, chosenItems, maxItems, products ->
                    // The category screen reads these from its previous back stack entry
                    navHostController.currentBackStackEntry?.extras?.putAll(
                        bundleOf(
                            "saleCategoryId" to categoryId,
                            "saleChosenItems" to chosenItems,
                            "saleMaxItems" to maxItems,
                            "saleProducts" to products,
                            "saleCategoryName" to categoryName,
                            "fromPromocode" to true
                        )
                    )
                    navHostController.navigate(BaseNavItem.SaleCategoryNavItem.SaleCategory.route)
                },
                popBackStack = { navHostController.popBackStack() }
            )
        }

        composable(
            route = BaseNavItem.SaleCategoryNavItem.SaleCategory.route
        ) {
            // Remembered because once the product screen is pushed on top, previousBackStackEntry
            // would point at this category entry instead of the constructor's.
            val previousBackStackEntry = remember { navHostController.previousBackStackEntry }
            val arguments = previousBackStackEntry?.extras
            // Bundle getters return 0 or false for a missing key, so these values are null only
            // when there is no entry or Bundle. For example, an absent saleMaxItems reads as 0.
            val categoryId = arguments?.getLong("saleCategoryId")
            val chosenItems = arguments?.getInt("saleChosenItems")
            val maxItems = arguments?.getInt("saleMaxItems")
            // The safe cast gives null when saleProducts is missing or not a List; element types
            // are not checked.
            val products = arguments?.get("saleProducts") as? List<Product>
            val categoryName = arguments?.getString("saleCategoryName")
            val isPromocode = arguments?.getBoolean("fromPromocode") ?: false

            val viewModel: SaleCategoryViewModel = hiltViewModel()

            // Before navigating, the product and flag go into this entry's extras. Each
            // placeholder in the product route is then replaced by the value's text, so categoryId
            // 12 turns {saleCategoryId} into 12. Back and cart both just pop this screen.
            SaleCategoryScreen(
                viewModel = viewModel,
                products = products,
                categoryName = categoryName,
                isPromoCode = isPromocode,
                onOpenDetailsScreen = { product ->
                    // The product screen reads these from its previous back stack entry
                    navHostController.currentBackStackEntry?.extras?.putAll(
                        bundleOf(
                            "product" to product,
                            "fromPromocode" to isPromocode
                        )
                    )
                    navHostController.navigate(
                        BaseNavItem.SaleProductNavItem.SaleProduct.route
                            .replace("{saleCategoryId}", categoryId.toString())
                            .replace("{saleChosenItems}", chosenItems.toString())
                            .replace("{saleMaxItems}", maxItems.toString())
                    )
                },
                onNavigateBack = { navHostController.popBackStack() },
                onNavigateToCart = { navHostController.popBackStack() }
            )
        }

        // Declares the three substituted path segments with their types so they are parsed from
        // the route; they are not read in this block.
        composable(
            route = BaseNavItem.SaleProductNavItem.SaleProduct.route,
            arguments = listOf(
                navArgument("saleCategoryId") { type = NavType.LongType },
                navArgument("saleChosenItems") { type = NavType.IntType },
                navArgument("saleMaxItems") { type = NavType.IntType }
            )
        ) { entry ->
            val previousBackStackEntry = remember { navHostController.previousBackStackEntry }
            // fromPromocode comes from the category entry's extras and decides which constructor
            // onAddToSale returns to.
            val isPromocode =
                previousBackStackEntry?.extras?.getBoolean("fromPromocode") ?: false

            val previousArguments = previousBackStackEntry?.extras
            // rememberSaveable keeps the Product after recreation even though the key is removed
            // from the Bundle right after the first read. A saved value is restored instead of
            // reading the Bundle again.
            val product = rememberSaveable { mutableStateOf(previousArguments?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable("product", Product::class.java)
                } else {
                    it.getSerializable("product") as? Product
                }.also { _ ->
                    previousArguments.remove("product")
                }
            }) }.value

            val viewModel: SaleProductDetailsViewModel = hiltViewModel()
            LaunchedEffect(viewModel) {
                saleProductEffect(viewModel, product)
            }

            // With no product the lambda returns early and nothing is drawn, though the effect
            // above still hands the ViewModel null.
            SaleProductScreen(
                viewModel = hiltViewModel(),
                product = product ?: return@composable,
                onAddToSale = { productForSale ->
                    // Return to the constructor that started the flow and hand it the chosen product
                    navHostController.popBackStack(
                        if (isPromocode) {
                            // popBackStack with inclusive false keeps the chosen constructor,
                            // which becomes current. Only then does putAll place productForSale in
                            // that constructor's own extras, where its remember block reads it on
                            // re-entry. Reversing the two steps would store it in this product
                            // entry, which the pop discards.
                            BaseNavItem.SaleConstructorNavItem.PromoCodeConstructor.route
                        } else {
                            BaseNavItem.SaleConstructorNavItem.SaleConstructor.route
                        },
                        false
                    )
                    navHostController.currentBackStackEntry?.extras?.putAll(
                        bundleOf("productForSale" to productForSale)
                    )
                },
                popBackStack = { navHostController.popBackStack() }
            )
        }
    }
}

/**
 * Forwards the returned product to the ViewModel, or null when none was handed back.
 */
private fun saleConstructorEffect(viewModel: SaleConstructorViewModel, productForSale: ProductForSale?) {
    viewModel.addSale(productForSale)
}

/**
 * Sets the presents before adding the product; either value may be null.
 */
private fun promoCodeConstructorEffect(
    viewModel: PromoCodeConstructorViewModel,
    productForSale: ProductForSale?,
    presents: PromoCodeResponse?,
) {
    viewModel.setPromoCodePresents(presents)
    viewModel.addSale(productForSale)
}

/**
 * Passes the product, possibly null, to the details ViewModel.
 */
private fun saleProductEffect(viewModel: SaleProductDetailsViewModel, product: Product?) {
    viewModel.setProduct(product)
}

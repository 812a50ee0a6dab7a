/*
 * Shows the promo-code constructor screen: while the view model's state reports loading it shows
 * only a full-size progress indicator, otherwise it shows the sale constructor content, whose
 * actions go back to view model methods. The top bar title falls back to a string resource when
 * the sale name is blank. A launched effect collects one-off effects and hands category-opening
 * requests to the caller's navigation callback.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.topbar.StaticTypeTopBar
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarActionsIcon
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarNavigationIcon

@Composable
fun PromoCodeConstructorScreen(
    viewModel: PromoCodeConstructorViewModel,
    onOpenCategory: (Long, String, Int, Int, List<Product>) -> Unit,
    popBackStack: () -> Unit
) {
    val state by viewModel.state

    Scaffold(
        topBar = {
            val title = state.saleName.ifBlank {
                stringResource(R.string.promo_code_details_top_bar_title)
            }

            StaticTypeTopBar(
                title = title,
                topBarNavigationIcon = TopBarNavigationIcon.NavigationIconGroup.BackButton,
                topBarActionsIcon = TopBarActionsIcon.EmptyIcon,
                onActionsIconClick = {},
                onNavigateBack = popBackStack
            )
        }
    ) { contentPadding ->

        Box(Modifier.padding(contentPadding), Alignment.TopStart) {
            // While loading, the content and its callbacks are not composed at all.
            if (state.isLoading) {
                MainProgressIndicator(Modifier.fillMaxSize())
            } else {
                // A null category list is shown as empty rather than failing.
                SaleConstructorContent(
                    categories = state.categories ?: emptyList(),
                    price = state.price,
                    discount = state.discount,
                    fixedPrice = state.fixedPrice,
                    isButtonEnabled = state.isButtonEnabled,
                    isPromoCode = state.isPromoCode,
                    receivingMethod = state.receivingMethod,
                    onOpenCategory = viewModel::openCategory,
                    removeProduct = viewModel::removeProduct,
                    changeQuantity = viewModel::quantityChanged
                ) {
                    // The cart is updated through the view model first, and only then does the
                    // screen navigate back.
                    viewModel.addToCart()
                    popBackStack.invoke()
                }
            }
        }
    }

    // Keyed on the view model, so collection restarts only for a different instance, and it is
    // cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach {
            when (it) {
                is BaseConstructorViewModel.Effect.OpenCategory -> {
                    // Fields are passed in the callback's parameter order: id, name, chosen count,
                    // maximum count, products.
                    onOpenCategory.invoke(
                        it.id,
                        it.name,
                        it.chosenItems,
                        it.maxItems,
                        it.products
                    )
                }
            }
        }.launchIn(this)
    }
}

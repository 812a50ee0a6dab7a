package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.product.productDetails.DetailsProductArguments
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeResponse
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog

@Suppress("LongMethod")
@Composable
fun CartScreen(
    viewModel: CartViewModel,
    onNavigateToMenu: () -> Unit,
    onNavigateToProductDetail: (DetailsProductArguments) -> Unit,
    onNavigateToConstructor: (PromoCodeResponse) -> Unit,
    onNavigateToMakingOrder: () -> Unit,
    onNavigateToAuthByPromoCode: () -> Unit,
    onNavigateToAuthByMakingOrder: () -> Unit
) {
    val state by viewModel.state
    // These values use rememberSaveable so an open dialog and its text survive configuration
    // changes. productForRemove stays empty until a promo-code or quantity effect sets it.
    val (errorMessage, onErrorMessageChanged) = rememberSaveable { mutableStateOf("") }
    val (errorMessageId, onErrorMessageIdChanged) = rememberSaveable { mutableIntStateOf(0) }
    val (productForRemove, onProductForRemoveChanged) = rememberSaveable { mutableStateOf("") }
    val (showErrorDialog, onShowErrorDialogChanged) = rememberSaveable { mutableStateOf(false) }
    val (showPromoCodeErrorDialog, onShowPromoCodeErrorDialogChanged) = rememberSaveable { mutableStateOf(false) }
    val (showQuantityErrorDialog, onShowQuantityErrorDialogChanged) = rememberSaveable { mutableStateOf(false) }
    val (needPromoCodeLabel, onNeedPromoCodeLabelChanged) = rememberSaveable { mutableStateOf(false) }
    val lazyRecommendationsRowState = rememberLazyListState()
    // Keyed on the view model, so the cart reloads once each time this screen enters composition
    // with a new view model, not on every recomposition.
    LaunchedEffect(viewModel) { viewModel.refresh() }

    if (showErrorDialog) {
        TwoButtonsDialog(
            openOneButton = stringResource(id = R.string.action_ok),
            onClickOneButton = { onShowErrorDialogChanged(false) },
            onClickCancel = { onShowErrorDialogChanged(false) },
            title = stringResource(id = R.string.warning_header),
            info = errorMessage.ifBlank { stringResource(id = errorMessageId) },
            promoCodeCart = if (needPromoCodeLabel) state.promoCode else null
        )
    }

    if (showPromoCodeErrorDialog) {
        TwoButtonsDialog(
            openOneButton = stringResource(id = R.string.cart_promocode_delete),
            onClickOneButton = {
                viewModel.removeProductWithPromoCode(productForRemove)
                onShowPromoCodeErrorDialogChanged(false)
            },
            onClickOpenTwoButtons = { onShowPromoCodeErrorDialogChanged(false) },
            onClickCancel = { onShowPromoCodeErrorDialogChanged(false) },
            title = stringResource(id = R.string.warning_header),
            info = stringResource(id = R.string.cart_product_delete_hint),
            promoCodeCart = state.promoCode,
            leftButtonTitle = stringResource(id = R.string.cancel_button_title),
        )
    }

    if (showQuantityErrorDialog) {
        TwoButtonsDialog(
            openOneButton = stringResource(id = R.string.cart_promocode_delete),
            onClickOneButton = {
                val product = state.defaultProducts
                    .find { prod -> prod.item.id == productForRemove }
                val saleProduct = state.saleCartProducts
                    .find { prod -> prod.item.id == productForRemove }
                val currentQuantity = product?.item?.quantity ?: saleProduct?.item?.quantity
                if (currentQuantity != null) {
                    // This lowers the stored quantity by one, e.g. 3 becomes 2. The product is
                    // looked up in regular items first, then in sale items.
                    viewModel.changeQuantityAndDeletePromoCode(
                        productId = productForRemove,
                        newQuantity = currentQuantity - 1
                    )
                    // The dialog closes only if the product was found in either list. Otherwise it
                    // stays open.
                    onShowQuantityErrorDialogChanged(false)
                }
            },
            onClickOpenTwoButtons = { onShowQuantityErrorDialogChanged(false) },
            onClickCancel = { onShowQuantityErrorDialogChanged(false) },
            title = stringResource(id = R.string.warning_header),
            info = stringResource(id = R.string.cart_sum_lower_promocode_price),
            promoCodeCart = state.promoCode,
            leftButtonTitle = stringResource(id = R.string.cancel_button_title),
        )
    }

    // While loading, the whole cart is replaced by the progress indicator. The dialogs above are
    // still drawn over it.
    if (state.isLoading) {
        MainProgressIndicator(modifier = Modifier.fillMaxSize())
    } else {
        CartContent(
            defaultCartProducts = state.defaultProducts,
            saleCartProducts = state.saleCartProducts,
            activePromoCode = state.activePromoCode,
            recommendations = state.recommendedProducts,
            recommendationsCategories = state.availableRecommendationsCategories,
            activeCategory = state.recommendationsCategory,
            totalPrice = state.totalPrice,
            productsQuantity = state.productsQuantity,
            totalDiscount = state.totalDiscount,
            buttonState = state.buttonState,
            promoCode = state.promoCode,
            orderMinimalPrice = state.orderMinPrice,
            cartUpdateReason = state.cartUpdateReason,
            lazyRecommendationsRowState,
            onClickToMenu = onNavigateToMenu,
            onClickToChangeQuantity = { productId, quantity ->
                viewModel.changeProductQuantity(
                    productId = productId,
                    quantity = quantity
                )
            },
            onClickToRemoveProduct = { productWithModifiers ->
                viewModel.removeProduct(
                    productId = productWithModifiers
                )
            },
            onClickToRemovePromoCode = {
                viewModel.removePromoCode()
            },
            onClickToObtainStructure = { category ->
                viewModel.changeRecommendationCategory(category)
            },
            onClickToAddProductToCart = { product -> viewModel.addToCart(product) },
            onClickProduct = { product ->
                viewModel.setAddCartUpdateReason()
                val categoryIds = state.availableRecommendationsCategories.map { it.id }
                product.toDetailsProductArguments { it in categoryIds }.let(onNavigateToProductDetail)
            },
            onClickToChangePromoCode = { promoCodeId ->
                viewModel.updatePromoCode(promoCodeId)
            },
            onClickToNavigateFurther = {
                viewModel.navigateToMakingOrder()
            },
            onActivatePromoCode = {
                viewModel.applyPromoCode()
            }
        )
    }

    // Effects are collected in this screen's scope. Collection stops when the screen leaves
    // composition and restarts only if the view model instance changes.
    LaunchedEffect(
        key1 = viewModel,
    ) {
        viewModel.effect.onEach { cartEffect ->
            when (cartEffect) {
                CartViewModel.Effect.MoveToMakingOrder -> onNavigateToMakingOrder()
                is CartViewModel.Effect.NavigateToConstructor -> onNavigateToConstructor(cartEffect.promoCode)
                is CartViewModel.Effect.ShowErrorDialog -> {
                    // The message, resource id and label flag are written before the show flag, so
                    // the dialog reads the new values when it appears.
                    onErrorMessageChanged(cartEffect.errorMessage)
                    onErrorMessageIdChanged(cartEffect.errorId)
                    onNeedPromoCodeLabelChanged(cartEffect.needPromoCodeLabel)
                    onShowErrorDialogChanged(true)
                }
                is CartViewModel.Effect.ShowPromoCodeErrorDialog -> {
                    // The product id is kept so the confirm button knows which item to act on
                    // after the dialog is accepted.
                    onProductForRemoveChanged(cartEffect.productId)
                    onShowPromoCodeErrorDialogChanged(true)
                }
                is CartViewModel.Effect.ShowQuantityPromoCodeErrorDialog -> {
                    onProductForRemoveChanged(cartEffect.productId)
                    onShowQuantityErrorDialogChanged(true)
                }
                CartViewModel.Effect.NavigateToAuthByPromoCode -> onNavigateToAuthByPromoCode.invoke()
                CartViewModel.Effect.NavigateToAuthByMakingOrder -> onNavigateToAuthByMakingOrder.invoke()
                // state is a delegated property, so this reads the current recommendations rather
                // than the value from when the coroutine started.
                CartViewModel.Effect.ScrollRecommendationsToStart -> {
                    // The scroll runs only when there is at least one recommendation, so index 0
                    // exists.
                    if (state.recommendedProducts.isNotEmpty()) {
                        lazyRecommendationsRowState.scrollToItem(0)
                    }
                }
            }
        }.launchIn(this)
    }
}

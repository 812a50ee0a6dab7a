/*
 * Renders the sale variant of a product details screen: a details area driven by
 * SaleProductDetailsViewModel state and, once details have loaded, a bottom card with the total
 * price, a quantity picker and an add button. The screen reads viewModel.state on every
 * recomposition and sends user actions back through view model method references. The view model
 * answers through its effect flow, which a LaunchedEffect turns into the onAddToSale callback or
 * into one of two dialogs. The bottom card's measured height is fed back as bottom padding on the
 * details column so the card does not hide the last of the content.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleProduct

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.sales.ProductForSale
import ru.valdazo.ticktime.extension.pxToDp
import ru.valdazo.ticktime.presentation.screen.product.BaseProductDetailsViewModel
import ru.valdazo.ticktime.presentation.screen.product.ProductDetailsContent
import ru.valdazo.ticktime.presentation.screen.product.SaleProductDetailsViewModel
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorLightGray200
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.QuantityPicker
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog
import ru.valdazo.ticktime.utils.NumberFormatUtils

@Composable
fun SaleProductScreen(
    viewModel: SaleProductDetailsViewModel,
    product: Product,
    onAddToSale: (ProductForSale) -> Unit,
    popBackStack: () -> Unit
) {
    // Holds the last measured pixel size of the AddToSale card. It starts at zero, so the details
    // column has no bottom padding until the card is first laid out; the next recomposition then
    // pads the column by that height converted to dp.
    var addToCartSize by remember { mutableStateOf(IntSize.Zero) }
    val state = viewModel.state
    // Recomputed only when the state value changes. When loading has finished and this is null,
    // ErrorScreen is shown instead of the details and the bottom card is hidden.
    val productDetails =
        remember(state.value) { state.value.productDetails }
    // The dialog flags and the server message use rememberSaveable, so an open dialog survives
    // configuration changes. They are set only by the effect collector below and cleared by either
    // dialog button.
    var showNotAuthorizedDialog by rememberSaveable { mutableStateOf(false) }
    var showServerError by rememberSaveable { mutableStateOf(false) }
    var serverErrorMessage by rememberSaveable { mutableStateOf("") }
    // Both buttons only close the dialog; the body text is the message taken from the latest
    // ServerError effect.
    if (showServerError) {
        val errorMessage = stringResource(id = R.string.warning_header)
        val okMessage = stringResource(id = R.string.action_ok)
        TwoButtonsDialog(
            confirmButtonText = okMessage,
            onConfirm = { showServerError = false },
            onReject = { showServerError = false },
            title = errorMessage,
            text = serverErrorMessage
        )
    }
    if (showNotAuthorizedDialog) {
        val dialogTitle = stringResource(id = R.string.menu_not_authorized_title)
        val dialogSubtitle = stringResource(id = R.string.menu_not_authorized_sub_title)
        val okMessage = stringResource(id = R.string.action_ok)
        TwoButtonsDialog(
            confirmButtonText = okMessage,
            onConfirm = { showNotAuthorizedDialog = false },
            onReject = { showNotAuthorizedDialog = false },
            title = dialogTitle,
            subTitle = dialogSubtitle
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The bottom padding equals the overlaid card's height, so the end of the details stays
        // reachable above the card.
        Column(
            modifier = Modifier
                .padding(
                    bottom = addToCartSize.height.pxToDp()
                )
        ) {
            when {
                state.value.isLoading -> {
                    MainProgressIndicator(modifier = Modifier.fillMaxSize())
                }

                else -> {
                    if (productDetails != null) {
                        ProductDetailsContent(
                            product = productDetails,
                            uiFavoriteState = state.value.uiFavoriteState,
                            options = state.value.options,
                            selectedProduct = state.value.selectedProduct,
                            selectableOptions = state.value.selectableOptions,
                            ingredientsForAdd = state.value.ingredientsForAdd,
                            ingredientsForRemove = state.value.ingredientsForRemove,
                            filters = state.value.filters,
                            selectProductOption = viewModel::selectOption,
                            changeIngredientForAddAmount = viewModel::changeIngredientForAddAmount,
                            changeIngredientForRemoveSelection = viewModel::changeIngredientForRemoveSelection,
                            setFavorite = viewModel::changeFavoriteState,
                            popBackStack = popBackStack
                        )
                    } else {
                        // The retry passes the navigation-supplied product back to the view model,
                        // since no loaded details exist at this point.
                        ErrorScreen(
                            refresh = { viewModel.refresh(product) }
                        )
                    }
                }
            }
        }
        // The same two conditions that show ProductDetailsContent gate the card, so it never
        // appears over the spinner or over ErrorScreen.
        if (!state.value.isLoading && productDetails != null) {
            // For example, a unit cost of 150 and a quantity of 3 give 450, which is formatted
            // inside AddToSale.
            val totalPrice = state.value.let { it.costPerUnit * it.totalQuantity }

            AddToSale(
                quantity = state.value.totalQuantity,
                maxQuantity = state.value.maxQuantity,
                totalPrice = totalPrice,
                isFree = productDetails.isFree,
                isEnabled = state.value.isButtonEnabled,
                receivingMethod = state.value.receivingMethod,
                onQuantityChanged = viewModel::changeTotalQuantity,
                onAddToSale = viewModel::addToCart,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onGloballyPositioned { addToCartSize = it.size }
            )
        }
    }

    // Keyed on viewModel, so collection starts once for each view model instance. launchIn(this)
    // ties the collector to the effect's scope, which is cancelled when the screen leaves
    // composition.
    LaunchedEffect(viewModel) {
        viewModel.effect.onEach {
            when (it) {
                is BaseProductDetailsViewModel.Effect.AddToSale -> {
                    // Adding to the sale is handed to the caller; this screen does not navigate by
                    // itself.
                    onAddToSale(it.productForSale)
                }
                is BaseProductDetailsViewModel.Effect.NotAuthorized -> {
                    showNotAuthorizedDialog = true
                }
                is BaseProductDetailsViewModel.Effect.ServerError -> {
                    serverErrorMessage = it.message
                    showServerError = true
                }
            }
        }.launchIn(this)
    }
}

/**
 * Draws the bottom purchase card: the price label and quantity picker in a row, with a full-width
 * action button below them. Price, limits and enablement all come from the caller, and the card
 * only reports quantity changes and button clicks back through the callbacks.
 */
@Composable
internal fun AddToSale(
    quantity: Int,
    maxQuantity: Int,
    totalPrice: Float,
    isFree: Boolean,
    isEnabled: Boolean,
    receivingMethod: ReceivingMethod,
    onQuantityChanged: (Int) -> Unit,
    onAddToSale: () -> Unit,
    modifier: Modifier = Modifier,
    addLabelId: Int = R.string.sale_product_add_to_sale,
) {
    // When isFree is true, the free label replaces the price whatever totalPrice holds. Otherwise
    // the formatted price and the currency string are joined by a single space.
    val productPrice = if (isFree) {
        stringResource(id = R.string.sale_free)
    } else {
        NumberFormatUtils.formatPrice(totalPrice) +
            " " + stringResource(id = R.string.price_currency)
    }
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
        elevation = 6.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(
                    top = 16.dp,
                    bottom = 30.dp
                ),
            verticalArrangement = Arrangement.spacedBy(30.dp)
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = productPrice,
                    modifier = Modifier
                        .weight(1f)
                        .height(20.dp),
                    fontSize = 16.sp,
                    color = colorDavysGrey,
                    fontWeight = FontWeight.SemiBold
                )

                // The lower bound is fixed at 1, so the picker never offers a quantity below one;
                // the upper bound is the caller's maxQuantity.
                QuantityPicker(
                    quantity = quantity,
                    minQuantity = 1,
                    maxQuantity = maxQuantity,
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                    onQuantityChanged = onQuantityChanged
                )
            }
            // A disabled button changes both the background and the text colour, and its label is
            // swapped for an explanation tied to the receiving method.
            TextButton(
                onClick = onAddToSale,
                colors = ButtonDefaults.textButtonColors(
                    backgroundColor = if (isEnabled) colorJasper else colorCultured200
                ),
                enabled = isEnabled,
                modifier = Modifier
                    .height(50.dp)
                    .fillMaxWidth()
            ) {
                // When enabled, the label is addLabelId, which defaults to the add-to-sale string.
                // When disabled, Delivery and Pickup each get their own explanation, and any other
                // receiving method falls back to R.string.empty_string_label.
                val idTextBtn = if (isEnabled) {
                    addLabelId
                } else {
                    when (receivingMethod) {
                        ReceivingMethod.Delivery -> {
                            R.string.product_details_button_disabled_for_delivery
                        }
                        ReceivingMethod.Pickup -> {
                            R.string.product_details_button_disabled_for_pickup
                        }
                        else -> {
                            R.string.empty_string_label
                        }
                    }
                }
                Text(
                    text = stringResource(id = idTextBtn),
                    color = if (isEnabled) colorWhite else colorLightGray200,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    lineHeight = 14.sp
                )
            }
        }
    }
}

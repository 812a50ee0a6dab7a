/*
 * Shows the cart grouped by shop and lets the user change quantities, remove products or
 * ingredients, and go on to payment. CartScreen collects the cart items, loading flag, per-shop
 * order data and one-shot events from CartViewModel as Compose state. It draws a lazy list with
 * one collapsible group per shop and forwards every edit straight to the view model. A payment
 * column pinned to the bottom shows the total computed from orderShops and hands only the
 * available items to onPayment. Events from the view model either show a snackbar or open the
 * order-created dialog, and an empty-cart view appears once loading ends with nothing in the cart.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.SubcomposeAsyncImage
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.product.QuantitativeIngredient
import ru.valdazo.ticktime.data.entity.local.product.cart.CartMultilevelProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.CartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.presentation.theme.colorAmaranth
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.uientity.UIOptionType
import ru.valdazo.ticktime.presentation.views.QuantityPicker
import ru.valdazo.ticktime.utils.NumberFormatUtils

/**
 * onPayment receives the available items of every shop flattened into one list. onCatalog is
 * called by the empty-cart view and by both buttons of the order-created dialog.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CartScreen(
    viewModel: CartViewModel,
    onCatalog: () -> Unit,
    onPayment: (List<AvailableCartItem<CartProduct>>) -> Unit,
) {
    // Only passed to CucumberScaffold; the snackbar uses its own host state from snackbarMessages
    // instead.
    val scaffoldState = rememberScaffoldState()
    // These flows are collected only while the lifecycle is at least STARTED and are paused
    // otherwise.
    val cartItems by viewModel.cartItems.collectAsStateWithLifecycle()
    // isLoading controls two things: the spinner inside the payment button and whether the
    // empty-cart view may appear.
    val isLoading by viewModel.isLoading.collectAsStateWithLifecycle()
    // orderShops is looked up with the same shop objects that key cartItems. Its values supply the
    // shipping fee in each header and the amount and discount behind the payment total.
    val orderShops by viewModel.orderShops.collectAsStateWithLifecycle()
    // The null initial value covers the time before the event flow emits anything.
    val event by viewModel.event.collectAsStateWithLifecycle(initialValue = null)
    // Set by the SuccessOrderCreated event and cleared by every dialog action. Because it is held
    // with remember rather than rememberSaveable, it does not survive activity recreation.
    var showDiscardDialog by remember { mutableStateOf(false) }
    // skipHalfExpanded makes the sheet move straight between hidden and fully expanded, with no
    // half-open stop.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // Supplies the host state given to the scaffold and the onMessage call the event effect uses
    // to show errors.
    val snackbarMessages = rememberSnackbarMessages()

    // The effect restarts each time the collected event changes. The initial value is null, so
    // nothing fires before the first emission. An event equal to the previous one leaves the key
    // unchanged and does not rerun the effect.
    LaunchedEffect(event) {
        // The initial null and any event type not listed here fall through to the empty else
        // branch.
        when (event) {
            is CartViewModel.Event.ErrorMessage -> {
                // A smart cast is not possible on a delegated property, so the event is cast
                // explicitly after the type check.
                snackbarMessages.onMessage((event as CartViewModel.Event.ErrorMessage).message)
            }

            is CartViewModel.Event.SuccessOrderCreated -> {
                // Opens the order-created dialog on the next recomposition.
                showDiscardDialog = true
            }

            else -> {}
        }
    }
    // Text typed into the scaffold's search is passed directly to viewModel.searchOrderBy.
    CucumberScaffold(
        scaffoldState = scaffoldState,
        snackbarHostState = snackbarMessages.snackbarHostState,
        showBottomNavigation = true,
        onPrintCheck = { },
        onSearchClick = { viewModel.searchOrderBy(it) }
    ) {
        // The payment column is aligned to the bottom of this Box and is drawn over the list.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues = it)
        ) {
            // Each shop is emitted as a single lazy item that holds its header, its products and
            // the trailing separator. A whole shop group is therefore composed and disposed
            // together.
            LazyColumn(
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp
                    )
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Groups appear in the map's iteration order. The same order decides which group
                // counts as the last one for the separator check below.
                cartItems.forEach { (shop, shopItems) ->
                    item {
                        // This state lives inside the lazy item, so each shop starts expanded. It
                        // resets to expanded when the item leaves composition, for example after
                        // being scrolled off screen. No item key is given, so the state follows
                        // list position rather than the shop.
                        var isExpanded by remember {
                            mutableStateOf(true)
                        }
                        // The whole header row is the tap target for collapsing. A null indication
                        // together with its own interaction source means the tap shows no ripple.
                        Row(
                            modifier = Modifier
                                .padding(bottom = 14.dp)
                                .fillMaxWidth()
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    isExpanded = !isExpanded
                                },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The shop_name_location format string receives the shop name first
                            // and the address second.
                            Text(
                                modifier = Modifier.padding(end = 8.dp),
                                text = stringResource(id = R.string.shop_name_location).format(
                                    shop.name,
                                    shop.address
                                ),
                                color = colorAmaranth,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = 0.sp,
                                lineHeight = 16.sp,
                            )
                            // weight(1f) lets the divider take the leftover width, which pushes
                            // the fee text and chevron to the end of the row.
                            Divider(
                                Modifier.weight(1f),
                                color = colorDavysGrey.copy(alpha = 0.4f)
                            )
                            // A shop missing from orderShops or without a shipment falls back to a
                            // zero fee, which then shows as free shipping.
                            val shopShippingPrice = orderShops[shop]?.shipment?.shippingFee
                                ?: NumberFormatUtils.zeroPrice
                            // The fee text is shown only when at least one of the shop's items is
                            // available. Otherwise the whole shop is labelled as unavailable and
                            // greyed out.
                            val shopShippingPriceText = if (shopItems.any { it.isAvailable }) {
                                // The fee is compared in raw Long units. A fee of 0 shows the free
                                // label; a fee of 150 goes to the branch below.
                                if (shopShippingPrice.price == 0L) {
                                    stringResource(R.string.shipping_free_label)
                                } else {
                                    // The formatted fee fills the first placeholder and the
                                    // currency string fills the second.
                                    stringResource(
                                        R.string.shipping_fee_description,
                                        NumberFormatUtils.formatPrice(shopShippingPrice),
                                        stringResource(R.string.price_currency),
                                    )
                                }
                            } else {
                                // Shown when none of the shop's items is available, even if the
                                // shop has a fee.
                                stringResource(R.string.shop_cart_item_disabled_label)
                            }
                            Text(
                                modifier = Modifier.padding(start = 8.dp),
                                text = shopShippingPriceText,
                                color = if (shopItems.any { it.isAvailable }) {
                                    // Uses the same availability test as the text above, so the
                                    // label and its colour always change together.
                                    colorDavysGrey
                                } else colorCadetBlue,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = 0.sp,
                                lineHeight = 18.sp,
                            )
                            // A 180-degree rotation around the X axis flips the chevron upside
                            // down when expanded. The 300 ms tween animates both directions.
                            val iconEndToRotate by animateFloatAsState(
                                targetValue = if (isExpanded) 180F else 0F,
                                animationSpec = tween(durationMillis = 300)
                            )
                            // contentDescription is a fixed English string rather than a string
                            // resource.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_chevron_down),
                                tint = Color.DarkGray,
                                contentDescription = "Expand icon",
                                modifier = Modifier
                                    .graphicsLayer {
                                        // The angle is read inside the graphicsLayer block, so
                                        // animation frames only change how the icon is drawn and
                                        // leave its layout as it is.
                                        rotationX = iconEndToRotate
                                    }
                            )
                        }
                        // With the default enter and exit transitions, the group's content expands
                        // and shrinks vertically and fades. It leaves composition once it is fully
                        // collapsed.
                        AnimatedVisibility(isExpanded) {
                            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                                // index is used only to decide whether a divider follows the item.
                                shopItems.forEachIndexed { index, cartItem ->
                                    when (val item = cartItem.item) {
                                        is CartMultilevelProduct -> {
                                            // The ingredient callbacks combine this product's
                                            // item.id with the ingredient id. The quantity and
                                            // removal callbacks pass on whatever cart item id the
                                            // item composable supplies.
                                            CartMultilevelProductItem(
                                                availableCartItemMultiProduct = AvailableCartItem(
                                                    item,
                                                    isAvailable = cartItem.isAvailable
                                                ),
                                                onQuantityChanged = { cartItemId, value ->
                                                    viewModel.updateProductQuantity(
                                                        cartItemId,
                                                        value
                                                    )
                                                },
                                                onRemoveProduct = { cartItemId ->
                                                    viewModel.removeProductFromCart(cartItemId)
                                                },
                                                onRemoveIngredientFromAdd = { ingredientId ->
                                                    viewModel.removeIngredientFromAdd(
                                                        item.id,
                                                        ingredientId
                                                    )
                                                },
                                                onRemoveIngredientFromRemove = { ingredientId ->
                                                    viewModel.removeIngredientFromRemove(
                                                        item.id,
                                                        ingredientId
                                                    )
                                                }
                                            )
                                        }

                                        is DefaultCartProduct -> {
                                            // Default products offer only quantity change and
                                            // removal; they have no ingredient edits.
                                            ProductItem(
                                                defaultCartProduct = AvailableCartItem(
                                                    item,
                                                    isAvailable = cartItem.isAvailable
                                                ),
                                                onQuantityChanged = { cartItemId, value ->
                                                    viewModel.updateProductQuantity(
                                                        cartItemId,
                                                        value
                                                    )
                                                },
                                                onRemoveProduct = { cartItemId ->
                                                    viewModel.removeProductFromCart(cartItemId)
                                                }
                                            )
                                        }
                                    }
                                    // A divider is drawn between items but not after the last one:
                                    // with 3 items, dividers follow indexes 0 and 1 only.
                                    if (index < shopItems.size - 1) {
                                        // The padding before fillMaxWidth insets the line's start,
                                        // and the padding after it adds an end inset and 16 dp of
                                        // space above.
                                        Divider(
                                            modifier = Modifier
                                                .padding(start = 16.dp)
                                                .fillMaxWidth()
                                                .padding(end = 16.dp, top = 16.dp)
                                        )
                                    }
                                }
                            }
                        }
                        // This separator goes between shop groups but not after the last one,
                        // which relies on the iteration order of the keys in cartItems. last()
                        // would throw on an empty map, but forEach never reaches this line when
                        // the map is empty.
                        if (cartItems.keys.last() != shop) {
                            // The shadow gives the separator between shops more visual weight than
                            // the dividers between items.
                            Divider(
                                color = colorDavysGrey.copy(alpha = 0.4f),
                                modifier = Modifier.shadow(10.dp)
                            )
                        }
                    }
                }
            }
            // The whole payment area is composed only when the cart has at least one shop.
            if (cartItems.isNotEmpty()) {
                // The button is enabled as long as any shop has at least one available item.
                val isEnable = cartItems.values.any { it.any { it.isAvailable } }
                // Each shop's amount is reduced by its discount, and a shop without a discount
                // subtracts zero. Only shops present in orderShops count. Example: amounts 500 and
                // 300 with a discount of 50 on the first give (500 - 50) + (300 - 0) = 750.
                val cartTotalAmount = orderShops.values.sumOf {
                    (it.amount - (it.discount?.amount ?: NumberFormatUtils.zeroPrice)).price
                }
                // Aligned to the bottom of the Box with a white background, so it covers the list
                // items underneath it.
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .background(colorWhite)
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 24.dp)
                        .padding(horizontal = 16.dp)
                        .selectableGroup(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The button is disabled when no shop has an available item, so onPayment
                    // never receives an empty list from a click.
                    Button(
                        modifier = Modifier
                            .fillMaxWidth(),
                        onClick = {
                            onPayment(cartItems.values.flatten().filter { it.isAvailable })
                        },
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorAmaranth,
                            contentColor = colorWhite
                        ),
                        enabled = isEnable
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // cartTotalAmount is a plain Long, so it is wrapped back into a Price
                            // with NO_CURRENCY before formatting, and the formatted text fills the
                            // payment label's placeholder.
                            Text(
                                modifier = Modifier.padding(8.dp),
                                text = stringResource(id = R.string.proceed_to_payment_label).format(
                                    NumberFormatUtils.formatPrice(
                                        Price(
                                            cartTotalAmount,
                                            NumberFormatUtils.NO_CURRENCY
                                        )
                                    )
                                ),
                                color = colorWhite,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W600,
                            )
                            // The spinner sits inside the button next to the total while loading.
                            if (isLoading) {
                                // The spinner is added to the row next to the text, so the label
                                // shifts while loading.
                                AppProgressIndicator(size = 16.dp, thickness = 2.dp)
                            }
                        }
                    }
                }
            }
        }
        // The empty view waits until loading has finished, so an empty map during the first load
        // does not show it.
        if (cartItems.isEmpty() && !isLoading) {
            // Composed after the Box inside the same scaffold content, so it draws on top of the
            // list area.
            EmptyCartView(onCatalog = onCatalog)
        }
        // Dismissing the dialog only hides it. Both buttons hide it and then call onCatalog.
        if (showDiscardDialog) {
            // The positive and negative buttons carry different labels but run the same code: hide
            // the dialog, then call onCatalog.
            AppAlertDialog(
                title = stringResource(R.string.cart_order_success_created_dialog_title),
                positiveButtonText = stringResource(R.string.cart_order_success_created_dialog_do_payment),
                onPositiveButtonClick = {
                    showDiscardDialog = false
                    onCatalog()
                },
                negativeButtonText = stringResource(R.string.cart_order_success_created_dialog_go_catalog),
                onNegativeButtonClick = {
                    showDiscardDialog = false
                    onCatalog()
                },
                onDismissRequest = { showDiscardDialog = false }
            )
        }
    }
    // Composed after the scaffold, so when the sheet is shown it draws above the whole screen; its
    // state starts hidden.
    AppModalBottomSheet(
        sheetState = sheetState,
        sheetContent = {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(40.dp)
            ) {

            }
        },
        onDismissRequest = {}
    ) {}
}

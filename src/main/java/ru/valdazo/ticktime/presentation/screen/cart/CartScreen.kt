/*
 * Renders the shopping cart in Compose and sends every user action back to a CartViewModel.
 * CartScreen reads the view model's state and shows either a full-screen progress indicator or
 * CartContent, passing lambdas that call view model methods. Dialog visibility, error text and the
 * id of the product a dialog acts on live in saveable local state. Only the effect handler writes
 * that state, from the view model's effect flow, and the dialogs then read it. The other
 * composables build pieces of the screen: a sale item row, the payment card with the promo code
 * field, totals and terms link, the recommendations category switcher, recommendation items with a
 * price button, and the animated "added" labels.
 */
@file:Suppress("DEPRECATION_ERROR")

package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.MaterialTheme as Material3Theme
import androidx.compose.material3.Text as Material3Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlin.math.max
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.data.entity.local.product.productDetails.DetailsProductArguments
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeResponse
import ru.valdazo.ticktime.presentation.theme.ColorCadetBlue
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.ColorJasper
import ru.valdazo.ticktime.presentation.theme.ColorSolitude
import ru.valdazo.ticktime.presentation.theme.ColorWhite
import ru.valdazo.ticktime.presentation.theme.CustomRippleTheme
import ru.valdazo.ticktime.presentation.theme.Montserrat
import ru.valdazo.ticktime.presentation.theme.TickTimeTheme
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorMistyRose
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.theme.colorYellowGreen
import ru.valdazo.ticktime.presentation.uientity.UIOptionType
import ru.valdazo.ticktime.presentation.views.DebouncedClicksWrapper
import ru.valdazo.ticktime.presentation.views.DebouncedTextButton
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.QuantityPicker
import ru.valdazo.ticktime.presentation.views.ShortCategoryViewContent
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog
import ru.valdazo.ticktime.utils.NumberFormatUtils

/**
 * Screen entry point that connects the view model to the UI. Navigation callbacks are never called
 * here directly: some go into the effect handler and the rest into CartContent. Dialog flags,
 * error text and the target product id are kept locally so the handler can set them.
 */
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
    // Reading through the delegate subscribes this composable to the view model's state. Lambdas
    // below that read state get its current value when they run, not a copy taken at composition
    // time.
    val state by viewModel.state
    // The error dialog shows errorMessage when it is not blank and falls back to the string
    // resource errorMessageId otherwise. The two are set separately by the effect handler.
    val (errorMessage, onErrorMessageChanged) = rememberSaveable { mutableStateOf("") }
    val (errorMessageId, onErrorMessageIdChanged) = rememberSaveable { mutableIntStateOf(0) }
    // Id of the cart item that the promo-code and quantity dialogs act on. It starts empty and the
    // effect handler fills it before a dialog is shown.
    val (productForRemove, onProductForRemoveChanged) = rememberSaveable { mutableStateOf("") }
    // All dialog flags use rememberSaveable, so an open dialog stays open after a configuration
    // change recreates the composition.
    val (showErrorDialog, onShowErrorDialogChanged) = rememberSaveable { mutableStateOf(false) }
    val (showPromoCodeErrorDialog, onShowPromoCodeErrorDialogChanged) = rememberSaveable { mutableStateOf(false) }
    val (showQuantityErrorDialog, onShowQuantityErrorDialogChanged) = rememberSaveable { mutableStateOf(false) }
    val (needPromoCodeLabel, onNeedPromoCodeLabelChanged) = rememberSaveable { mutableStateOf(false) }
    // The same LazyListState object goes to CartContent and to the effect handler, so both work on
    // one scroll position of the recommendations row.
    val lazyRecommendationsRowState = rememberLazyListState()
    // Keyed on the view model instance, so refresh runs each time the screen enters composition
    // and again only if a different view model is passed in.
    LaunchedEffect(viewModel) { viewModel.refresh() }

    // Generic warning dialog. Confirming and dismissing both just hide it. The promo code is shown
    // as a subtitle only when the handler has set needPromoCodeLabel.
    if (showErrorDialog) {
        TwoButtonsDialog(
            confirmButtonText = stringResource(id = R.string.action_ok),
            onConfirm = { onShowErrorDialogChanged(false) },
            onDismissRequest = { onShowErrorDialogChanged(false) },
            title = stringResource(id = R.string.warning_header),
            text = errorMessage.ifBlank { stringResource(id = errorMessageId) },
            subTitle = if (needPromoCodeLabel) state.promoCode else null
        )
    }

    // Asks whether to remove a product together with the promo code. Confirm removes the item
    // whose id is in productForRemove and then hides the dialog. Reject and dismiss only hide it.
    if (showPromoCodeErrorDialog) {
        TwoButtonsDialog(
            confirmButtonText = stringResource(id = R.string.cart_promocode_delete),
            onConfirm = {
                viewModel.removeProductWithPromoCode(productForRemove)
                onShowPromoCodeErrorDialogChanged(false)
            },
            onReject = { onShowPromoCodeErrorDialogChanged(false) },
            onDismissRequest = { onShowPromoCodeErrorDialogChanged(false) },
            title = stringResource(id = R.string.warning_header),
            text = stringResource(id = R.string.cart_product_delete_hint),
            subTitle = state.promoCode,
            rejectButtonText = stringResource(id = R.string.cancel_button_title),
        )
    }

    // Shown when a quantity change would bring the cart sum below what the promo code requires.
    // Confirming lowers that item by one and removes the code in the same view model call.
    if (showQuantityErrorDialog) {
        // On confirm, the id is looked up in the default products first and then in the sale
        // products, so a default item's quantity wins if both match. For example, a quantity of 3
        // leads to changeQuantityAndDeletePromoCode(id, 2). If neither list has the id, no call is
        // made and the dialog stays open, because hiding it happens inside the null check.
        TwoButtonsDialog(
            confirmButtonText = stringResource(id = R.string.cart_promocode_delete),
            onConfirm = {
                val product = state.defaultProducts
                    .find { prod -> prod.item.id == productForRemove }
                val saleProduct = state.saleCartProducts
                    .find { prod -> prod.item.id == productForRemove }
                val currentQuantity = product?.item?.quantity ?: saleProduct?.item?.quantity
                if (currentQuantity != null) {
                    viewModel.changeQuantityAndDeletePromoCode(
                        productForRemove,
                        currentQuantity - 1
                    )
                    onShowQuantityErrorDialogChanged(false)
                }
            },
            onReject = { onShowQuantityErrorDialogChanged(false) },
            onDismissRequest = { onShowQuantityErrorDialogChanged(false) },
            title = stringResource(id = R.string.warning_header),
            text = stringResource(id = R.string.cart_sum_lower_promocode_price),
            subTitle = state.promoCode,
            rejectButtonText = stringResource(id = R.string.cancel_button_title),
        )
    }

    // While state.isLoading is true, the whole cart content is replaced by the progress indicator.
    // The dialogs above can still appear on top of it.
    if (state.isLoading) {
        MainProgressIndicator(modifier = Modifier.fillMaxSize())
    } else {
        // lazyRecommendationsRowState is passed by position in the middle of named arguments.
        // Kotlin allows this only while it sits in its declared parameter position, so reordering
        // the parameters of CartContent breaks this call.
        CartContent(
            defaultProducts = state.defaultProducts,
            saleCartProducts = state.saleCartProducts,
            activePromoCode = state.activePromoCode,
            recommendedProducts = state.recommendedProducts,
            availableRecommendationsCategories = state.availableRecommendationsCategories,
            recommendationsCategory = state.recommendationsCategory,
            totalPrice = state.totalPrice,
            productsQuantity = state.productsQuantity,
            totalDiscount = state.totalDiscount,
            buttonState = state.buttonState,
            promoCodeValue = state.promoCode,
            orderMinPrice = state.orderMinPrice,
            cartUpdateReason = state.cartUpdateReason,
            lazyRecommendationsRowState,
            onNavigateToMenu = onNavigateToMenu,
            onQuantityChanged = { productId, quantity ->
                viewModel.changeProductQuantity(
                    productId,
                    quantity
                )
            },
            onRemoveProduct = { productId ->
                viewModel.removeProduct(
                    productId
                )
            },
            onRemovePromoCode = {
                viewModel.removePromoCode()
            },
            onChangeRecommendationCategory = { category ->
                viewModel.changeRecommendationCategory(category)
            },
            onAddToCart = { product -> viewModel.addToCart(product) },
            onNavigateToProductDetails = { product ->
                viewModel.setAddCartUpdateReason()
                val categoryIds = state.availableRecommendationsCategories.map { it.id }
                product.toDetailsProductArguments(CartCategoryFilter(categoryIds)).let(onNavigateToProductDetail)
            },
            onPromoCodeChanged = { input ->
                viewModel.updatePromoCode(input)
            },
            onNavigateToMakingOrder = {
                viewModel.navigateToMakingOrder()
            },
            onApplyPromoCode = {
                viewModel.applyPromoCode()
            }
        )
    }

    // Collects one-off effects for as long as CartScreen is in composition. launchIn(this) ties
    // collection to the effect's coroutine, which is cancelled when the screen leaves composition
    // or the view model instance changes.
    LaunchedEffect(
        key1 = viewModel,
    ) {
        // The handler gets the setters of the local dialog state, the navigation callbacks and the
        // shared list state. It also gets viewModel.state as the State holder itself, not the
        // unwrapped value, so it can read the state as it is when each effect arrives.
        viewModel.effect.onEach(
            CartEffectHandler(
                onNavigateToMakingOrder = onNavigateToMakingOrder,
                onNavigateToConstructor = onNavigateToConstructor,
                onErrorMessageChanged = onErrorMessageChanged,
                onNeedPromoCodeLabelChanged = onNeedPromoCodeLabelChanged,
                onShowErrorDialogChanged = onShowErrorDialogChanged,
                onErrorMessageIdChanged = onErrorMessageIdChanged,
                onProductForRemoveChanged = onProductForRemoveChanged,
                onShowQuantityErrorDialogChanged = onShowQuantityErrorDialogChanged,
                onShowPromoCodeErrorDialogChanged = onShowPromoCodeErrorDialogChanged,
                onNavigateToAuthByPromoCode = onNavigateToAuthByPromoCode,
                onNavigateToAuthByMakingOrder = onNavigateToAuthByMakingOrder,
                lazyRecommendationsRowState = lazyRecommendationsRowState,
                cartState = viewModel.state
            )
        ).launchIn(this)
    }
}

// One sale cart item: image, name, promotion lines, quantity picker with price
// (or the "unavailable" label) and a remove button.
@Composable
fun SaleItem(
    saleCartProduct: AvailableCartItem<SaleCartProduct>,
    onQuantityChanged: (String, Int) -> Unit,
    onRemoveProduct: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Resource strings are read once per composition and reused in the price text and in every
    // promotion line.
    val currency = stringResource(R.string.price_currency)
    val ingredientsQuantityUnit = stringResource(R.string.ingredients_quantity_unit)

    // Formatting is remembered per saleCartProduct value, so the price string is rebuilt only when
    // the item passed in is not equal to the previous one.
    val price = remember(saleCartProduct) { NumberFormatUtils.formatPrice(saleCartProduct.item.totalPrice) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A fixed 70dp box with a 50dp promotion icon centred in it. Sale items show this
        // drawable, not a product photo. Unavailable items are drawn at half opacity.
        Box(
            modifier = Modifier.size(70.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_promotion_cart),
                contentDescription = "product image",
                modifier = Modifier.size(50.dp).align(Alignment.Center),
                contentScale = ContentScale.FillBounds,
                alpha = if (saleCartProduct.isAvailable) 1f else 0.5f
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The title is the sale label followed by the item name. It turns cadet blue when the
            // item is unavailable.
            Text(
                text = "${stringResource(R.string.cart_sale_label)} ${saleCartProduct.item.name}",
                color = if (saleCartProduct.isAvailable) colorDavysGrey else colorCadetBlue,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 16.sp,
                letterSpacing = 0.sp
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Each promotion entry becomes one Text. The bold first line is the product name
                // with its count and unit. A second, plain line is added only when the product has
                // an inner product and its description is non-empty.
                saleCartProduct.item.promotionItems.forEach { promo ->
                    val innerProductDescription =
                        promo.product.innerProduct?.let { UIOptionType.toInnerProductDescription(it) } ?: ""
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    fontWeight = FontWeight.SemiBold
                                )
                            ) {
                                // The text is trimmed, so an empty product name leaves no leading
                                // space before the bracket.
                                val text =
                                    "${promo.product.name} (${promo.product.count} $ingredientsQuantityUnit)"
                                append(text.trim())
                            }
                            if (innerProductDescription.isNotEmpty()) {
                                append("\n")
                                append(innerProductDescription)
                            }
                        },
                        color = if (saleCartProduct.isAvailable) colorDavysGrey else colorCadetBlue,
                        fontSize = 10.sp,
                        lineHeight = 12.sp,
                        letterSpacing = 0.sp
                    )
                }
            }
            Row(
                modifier = Modifier.padding(top = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(22.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (saleCartProduct.isAvailable) {
                    // minQuantity = 1 keeps the picker from reaching zero. Removing the item goes
                    // through the trash icon instead.
                    QuantityPicker(
                        quantity = saleCartProduct.item.quantity,
                        onQuantityChanged = remember(onQuantityChanged, saleCartProduct) {
                            { quantity -> onQuantityChanged(saleCartProduct.item.id, quantity) }
                        },
                        minQuantity = 1
                    )
                    // Price text uses the value remembered above together with the currency
                    // string.
                    Text(
                        text = "$price $currency",
                        color = colorDavysGrey,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 14.sp,
                        letterSpacing = 0.sp
                    )
                } else {
                    // Unavailable sale items get a label instead of the picker and price, so their
                    // quantity cannot be changed here.
                    Text(
                        text = stringResource(R.string.cart_sale_disable_label),
                        color = colorCadetBlue,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 14.sp,
                        letterSpacing = 0.sp
                    )
                }
            }
        }
        // The trash icon is shown whether or not the item is available, so unavailable items can
        // still be removed. Its ripple is unbounded with a 24dp radius, so it extends past the
        // icon's own bounds.
        val painterTrash = painterResource(id = R.drawable.ic_trash)
        // The click lambda is remembered per callback and item, so the same lambda instance is
        // reused until either one changes.
        Icon(
            painter = painterTrash,
            contentDescription = "remove product",
            tint = colorCadetBlue,
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = rememberRipple(
                    bounded = false,
                    radius = 24.dp
                ),
                onClick = remember(onRemoveProduct, saleCartProduct) {
                    { onRemoveProduct(saleCartProduct.item.id) }
                }
            )
        )
    }
}

/**
 * Card with the promo code field, the total, the minimum order hint, the subtotal and discount
 * rows, and a terms text with a clickable link. All values come from parameters. Changes go out
 * only through the three callbacks.
 */
@Composable
fun PaymentCard(
    totalPrice: Float,
    productsQuantity: Int,
    discount: Float,
    promoCodeValue: String,
    isPromoCodeActive: Boolean,
    orderMinPrice: Float,
    onPromoCodeChanged: (String) -> Unit,
    onApplyPromoCodeClick: () -> Unit,
    onClearPromoCode: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Annotation tag that marks the clickable terms link
    val orderTermsTag = remember { "URL" }

    // The terms text and the link text are read separately so the link's character range can be
    // computed from their lengths below.
    val termsText = stringResource(id = R.string.cart_text_offer_terms)
    val termsLinkText = stringResource(id = R.string.cart_text_offer_terms_link)
    val policyURL = stringResource(id = R.string.policy_url)
    // The minimum order sum is formatted only when orderMinPrice changes.
    val formattedMinSum = remember(orderMinPrice) {
        NumberFormatUtils.formatPrice(orderMinPrice)
    }
    // True when something is typed or a code is already active. The trailing icon uses it to
    // decide whether a tap applies the code.
    val isPromoCodeHasValue = promoCodeValue.isNotBlank() || isPromoCodeActive
    // numeralCase chooses one of three plural forms based on productsQuantity. Each form receives
    // the quantity as its format argument.
    val productsQuantityCase = NumberFormatUtils.numeralCase(
        productsQuantity,
        stringResource(id = R.string.cart_title_products_quantity_case_one, productsQuantity),
        stringResource(id = R.string.cart_title_products_quantity_case_two, productsQuantity),
        stringResource(id = R.string.cart_title_products_quantity_case_three, productsQuantity),
    )
    // Taken from the composition so the link opens through the platform's URI handler.
    val uriHandler = LocalUriHandler.current

    Card(
        modifier = modifier,
        elevation = 6.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 30.dp),
            verticalArrangement = Arrangement.spacedBy(34.dp),
        ) {
            // While a code is active, the field shows a fixed "active" string instead of the typed
            // value, and it is disabled below, so onPromoCodeChanged cannot fire.
            val promocodeValue = when (isPromoCodeActive) {
                true -> stringResource(id = R.string.cart_promocode_is_active)
                else -> promoCodeValue
            }

            OutlinedTextField(
                value = promocodeValue,
                onValueChange = onPromoCodeChanged,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(58.dp),
                enabled = !isPromoCodeActive,
                textStyle = TextStyle(
                    color = ColorDavysGrey,
                    fontFamily = FontFamily(Font(R.font.montserrat_semi_bold, FontWeight.SemiBold)),
                    fontWeight = FontWeight.SemiBold
                ),
                singleLine = true,
                label = {
                    Text(
                        text = stringResource(id = R.string.cart_promocode_label),
                        style = MaterialTheme.typography.body1
                    )
                },
                trailingIcon = {
                    Icon(
                        painter = painterResource(
                            when {
                                // The icon tells the two modes apart: a delete icon while a code
                                // is active and a chevron otherwise. The click handler below uses
                                // the same flag.
                                isPromoCodeActive -> R.drawable.ic_delete
                                else -> R.drawable.ic_chevron_down
                            }
                        ),
                        modifier = Modifier
                            .size(22.dp)
                            .clickable {
                                // The icon stays clickable while the field is disabled, so an
                                // active code can still be cleared. Otherwise a tap applies the
                                // typed code; a blank field applies nothing.
                                if (isPromoCodeActive) {
                                    onClearPromoCode()
                                } else if (isPromoCodeHasValue) {
                                    onApplyPromoCodeClick()
                                }
                            },
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                },
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = ColorCadetBlue,
                    unfocusedBorderColor = ColorCadetBlue,
                ),
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(17.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    // The displayed total is clamped at zero. For example, a totalPrice of -50 is
                    // shown as 0.
                    TotalPriceItem(max(totalPrice, 0f))

                    Text(
                        modifier = Modifier.padding(top = 5.dp, end = 3.dp),
                        text = stringResource(R.string.result_min_sum_hint, formattedMinSum),
                        color = ColorDavysGrey,
                        fontSize = 11.sp,
                        fontStyle = FontStyle.Italic,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.sp,
                        lineHeight = 13.sp
                    )
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The pre-discount sum adds the discount back to the unclamped total. For
                    // example, a total of 900 with a discount of 100 shows 1000.
                    PriceItem(
                        title = productsQuantityCase,
                        price = totalPrice + discount
                    )

                    PriceItem(
                        title = stringResource(id = R.string.cart_title_discount),
                        price = discount
                    )
                }

                // remember has no keys, so the annotated string is built once. It keeps the terms
                // strings and policy URL read at that first composition for as long as this card
                // stays in composition.
                val termInfoText = remember {
                    buildAnnotatedString {
                        // The whole string is the terms text, one space, then the link text. All
                        // ranges below are measured against this exact concatenation.
                        append("$termsText $termsLinkText")

                        // The paragraph line height and the base grey italic style cover the full
                        // string, from 0 to its length.
                        addStyle(
                            style = ParagraphStyle(lineHeight = 15.sp),
                            start = 0,
                            end = "$termsText $termsLinkText".length
                        )
                        addStyle(
                            style = SpanStyle(
                                color = ColorDavysGrey,
                                fontSize = 11.sp,
                                fontStyle = FontStyle.Italic,
                                fontFamily = Montserrat,
                                letterSpacing = 0.sp
                            ),
                            start = 0,
                            end = "$termsText $termsLinkText".length
                        )

                        // The link range starts at termsText.length + 1 to skip the separating
                        // space. For example, with a 10-character terms text the link runs from
                        // index 11 to the end.
                        addStyle(
                            style = SpanStyle(
                                color = ColorJasper,
                                fontStyle = FontStyle.Italic,
                                textDecoration = TextDecoration.Underline
                            ),
                            start = termsText.length + 1,
                            end = "$termsText $termsLinkText".length
                        )

                        // The policy URL is stored as an annotation under the tag over the same
                        // range as the link style. A tap is resolved by finding this annotation at
                        // the tapped offset.
                        addStringAnnotation(
                            tag = orderTermsTag,
                            annotation = policyURL,
                            start = termsText.length + 1,
                            end = "$termsText $termsLinkText".length
                        )
                    }
                }

                // Looks up annotations at the tapped character offset. A tap outside the link
                // finds none and does nothing. The elvis to Unit makes both branches return Unit,
                // so the lambda fits ClickableText's onClick.
                val openUrl = remember(uriHandler) {
                    { offset: Int ->
                        termInfoText
                            .getStringAnnotations(orderTermsTag, offset, offset)
                            .firstOrNull()?.let { annotation ->
                                uriHandler.openUri(annotation.item)
                            }
                            ?: Unit
                    }
                }

                ClickableText(
                    text = termInfoText,
                    onClick = openUrl
                )
            }
        }
    }
}

/**
 * Segmented switcher for recommendation categories. Tapping an unselected tab reports its
 * category. Which category counts as selected is decided by the caller.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RecommendationsSwitcher(
    availableRecommendationsCategories: List<ProductCategory>,
    selectedCategory: ProductCategory?,
    onCategoryChanged: (ProductCategory) -> Unit
) {
    // With no categories, the switcher renders nothing and takes no space.
    if (availableRecommendationsCategories.isEmpty()) {
        return
    }

    // The row is 44dp high with 6dp padding on each side, which leaves exactly 32dp, the height of
    // each tab card below.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp + 4.dp)
            .background(
                color = ColorSolitude,
                shape = RoundedCornerShape(15.dp)
            )
            .padding(3.dp + 3.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        availableRecommendationsCategories.forEach {
            // Keyed on the category and selectedCategory, so the flag is recomputed whenever either changes.
            val isSelected = remember(it, selectedCategory) { it == selectedCategory }

            // Each tab gets the custom ripple theme through a composition local, so only the card
            // ripples change.
            CompositionLocalProvider(
                LocalRippleTheme provides CustomRippleTheme
            ) {
                // The selected tab is not clickable
                Card(
                    modifier = Modifier
                        .weight(1f)
                        .height(30.dp + 2.dp),
                    onClick = { onCategoryChanged(it) },
                    enabled = !isSelected,
                    shape = RoundedCornerShape(11.dp),
                    backgroundColor = if (isSelected) ColorWhite else ColorSolitude,
                    elevation = 0.dp
                ) {
                    // Only the category name is passed to the shared tab content.
                    ShortCategoryViewContent(it.name)
                }
            }
        }
    }
}

/**
 * One recommended product: image, name, and a slot for the price button or the "added" label.
 * onSelectClick goes through a click wrapper given a 1000 value. onAddClick is passed to the price
 * content unchanged.
 */
@Composable
fun RecommendationsItem(
    name: String,
    imageUrl: String,
    price: Float,
    isAvailable: Boolean,
    onSelectClick: () -> Unit,
    onAddClick: () -> Unit
) {
    // The price is formatted again on every composition, not remembered.
    val priceFormatted = NumberFormatUtils.formatPrice(price = price)
    // The label state starts as !isAvailable and is recreated whenever isAvailable changes. It is
    // passed as the MutableState object itself, not its value.
    val isAddedLabelVisible = remember(isAvailable) { mutableStateOf(!isAvailable) }
    // The wrapper receives onSelectClick and hands back the onClick that the row uses for its tap.
    DebouncedClicksWrapper(
        clickDebouncedTime = 1000,
        onClick = onSelectClick
    ) { onClick ->
        RecommendationsItemContent(name, imageUrl, onClick) {
            // This call, with named price arguments, is a different overload of
            // RecommendationsItemContent, rendered inside the slot of the outer one.
            RecommendationsItemContent(
                formattedPrice = priceFormatted,
                onAddClick = onAddClick,
                isAddedLabelVisible = isAddedLabelVisible
            )
        }
    }
}

/**
 * Layout for a recommendation: a 100dp-high row, clickable as a whole, with the image on the left
 * and the name plus the slot on the right.
 */
@Composable
fun RecommendationsItemContent(
    name: String,
    imageUrl: String,
    onSelectClick: () -> Unit,
    priceButtonWAddedLabel: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier
            .height(100.dp)
            .clickable { onSelectClick() },
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The placeholder drawable is shown while the image loads and also when it fails,
        // including for an empty URL.
        AsyncImage(
            model = imageUrl,
            contentDescription = "recommendations item image",
            modifier = Modifier
                .size(100.dp),
            placeholder = painterResource(R.drawable.pizza_placeholder),
            error = painterResource(R.drawable.pizza_placeholder),
            contentScale = ContentScale.FillWidth,
        )
        // The text column has a fixed 150dp width, so long names wrap instead of pushing the row
        // wider.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(150.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The name is limited to three lines, with automatic hyphenation so long words break
            // inside that width.
            Text(
                text = name,
                style = TextStyle(
                    color = colorDavysGrey,
                    fontSize = 14.sp,
                    lineHeight = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    hyphens = Hyphens.Auto,
                ),
                maxLines = 3,
            )
            // The slot content is aligned to the top start of its box.
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                priceButtonWAddedLabel()
            }
        }
    }
}

/**
 * Fixed 110x32dp rounded button. When enabled it uses a misty rose background with jasper text.
 * When disabled it uses a yellow-green background with white text, as in the "added" state.
 */
@Composable
fun PriceButton(
    buttonText: String,
    isButtonEnabled: Boolean,
    onButtonClick: () -> Unit,
) {
    val roundedCornerShape = RoundedCornerShape(10.dp)
    val backgroundColor = if (isButtonEnabled) colorMistyRose else colorYellowGreen

    // The interval is passed by position after named arguments. This compiles only while it stays
    // the third declared parameter of DebouncedTextButton.
    DebouncedTextButton(
        onClick = onButtonClick,
        modifier = Modifier
            .background(backgroundColor, roundedCornerShape)
            .size(110.dp, 32.dp),
        // debounce interval in milliseconds
        1000L,
        isEnabled = isButtonEnabled,
        content = {
            val textColor = if (isButtonEnabled) colorJasper else colorWhite

            Text(
                text = buttonText,
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.sp,
                lineHeight = 14.sp,
            )
        },
    )
}

/**
 * Text label that expands from the start edge when shown and shrinks back toward it when hidden.
 */
@Composable
fun AnimatableAddedLabel(isLabelVisible: Boolean) {
    // The first appearance is shown without animation
    val stateIsInitialShow = remember { mutableStateOf(true) }
    // stateIsInitialShow is kept as a state object so the effect below can write it, while this
    // delegate reads it for the durations.
    val isInitialShow by stateIsInitialShow
    // Enter and exit use 0 ms while isInitialShow is true and 250 ms afterwards.
    AnimatedVisibility(
        visible = isLabelVisible,
        enter = expandHorizontally(
            animationSpec = tween(
                durationMillis = if (isInitialShow) {
                    0
                } else {
                    250
                }
            ),
            expandFrom = Alignment.Start
        ),
        exit = shrinkHorizontally(
            animationSpec = tween(durationMillis = if (isInitialShow) {
                0
            } else {
                250
            }),
            shrinkTowards = Alignment.Start)
    ) {
        Material3Text(
            modifier = Modifier.padding(top = 2.dp, bottom = 2.dp, start = 4.dp),
            text = stringResource(R.string.cart_recommend_added_label),
            style = Material3Theme.typography.titleMedium.copy(
                fontWeight = FontWeight.Medium,
            ),
            color = Material3Theme.colorScheme.surfaceTint
        )
    }
    // The effect runs after the first composition and on every visibility change, and clears the
    // flag on its first run. For example, a label that starts visible appears instantly, and
    // hiding it later shrinks it over 250 ms.
    LaunchedEffect(key1 = isLabelVisible) {
        if (isInitialShow) {
            stateIsInitialShow.value = false
        }
    }
}

/**
 * Variant of the "added" label that shows the disabled price button. Once its enter animation has
 * finished, it hands onAnimationEnded to a delayed hide action.
 */
@Composable
fun AnimatableProductWVariantsAddedLabel(
    isLabelVisible: Boolean,
    onAnimationEnded: (Boolean) -> Unit
) {
    // This scope lives as long as the composable, not as long as one run of the LaunchedEffect.
    val scope = rememberCoroutineScope()
    var isAnimEnterEnded by remember { mutableStateOf(false) }
    // One remembered tween of 250 ms is shared by the enter and exit transitions.
    val animationSpec = remember {
        tween<IntSize>(
            durationMillis = 250
        )
    }
    AnimatedVisibility(
        visible = isLabelVisible,
        enter = expandHorizontally(
            animationSpec = animationSpec,
            expandFrom = Alignment.Start,
        ),
        exit = shrinkHorizontally(
            animationSpec = animationSpec,
            shrinkTowards = Alignment.Start,
        )
    ) {
        // The content reads the transition's current state and running flag, so it recomposes as
        // the animation moves. The flag becomes true only once the transition has settled in
        // Visible.
        isAnimEnterEnded = if (this.transition.currentState == EnterExitState.Visible
            && !this.transition.isRunning
        ) {
            true
        } else {
            false
        }
        // Always disabled with an empty click, so it keeps the yellow-green "added" look and
        // cannot be tapped.
        PriceButton(
            stringResource(R.string.cart_recommend_added_button),
            false,
            {}
        )
    }

    // Fires each time the flag turns true, so once per completed enter. After a second the
    // callback receives false, so the caller hides the label.
    LaunchedEffect(key1 = isAnimEnterEnded) {
        // Only the change to true starts anything. The change back to false just restarts the
        // effect with nothing to do.
        if (isAnimEnterEnded) {
            // Because it is launched in the outer scope, the hide coroutine is not cancelled when
            // isAnimEnterEnded changes and the effect restarts. It ends only when this composable
            // leaves composition.
            scope.launch {
                AnimatableProductWVariantsAddedLabelHideDelay(onAnimationEnded).invoke()
            }
        }
    }
}


/**
 * Shows PaymentCard inside the app theme with zero amounts, an empty promo code and no-op
 * callbacks.
 */
@Composable
private fun PaymentCardPreview() {
    TickTimeTheme {
        PaymentCard(
            totalPrice = 0.0f,
            productsQuantity = 0,
            discount = 0.0f,
            promoCodeValue = "",
            isPromoCodeActive = false,
            orderMinPrice = 0.0f,
            onPromoCodeChanged = {},
            onApplyPromoCodeClick = {},
            onClearPromoCode = {}
        )
    }
}

/**
 * Shows ProductItem inside the app theme for one available default product with quantity 1, empty
 * strings and no-op callbacks.
 */
@Composable
private fun ProductItemPreview() {
    TickTimeTheme {
        ProductItem(
            defaultCartProduct = AvailableCartItem(
                DefaultCartProduct(
                    id = "1",
                    productId = 1,
                    variantId = 1,
                    name = "",
                    imageUrl = "",
                    quantity = 1,
                    price = 0.0f,
                    receivingMethods = emptyList(),
                ),
                isAvailable = true
            ),
            onQuantityChanged = { _, _ -> },
            onRemoveProduct = {}
        )
    }
}

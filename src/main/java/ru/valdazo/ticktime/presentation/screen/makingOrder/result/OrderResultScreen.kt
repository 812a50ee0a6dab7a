/*
 * Shows the order confirmation screen: OrderResultScreen passes the incoming OrderResultInfo to
 * OrderResultViewModel, shows a spinner while the state is loading, and otherwise draws a
 * scrolling list of sections under a fixed bottom card that holds the submit button. Text typed
 * into the commentary and ticket fields goes to the view model through callbacks and comes back
 * only as new state, so the fields show whatever the model last stored. One-off events from
 * model.effect are passed to OrderResultEffectHandler, which is given setters for the error
 * dialog's two saveable values and the two navigation callbacks. Prices are shown through
 * NumberFormatUtils.formatPrice, and the payable total is clamped at zero first.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.orderResult.OrderResultInfo
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.presentation.theme.Montserrat
import ru.valdazo.ticktime.presentation.theme.ColorWhite
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.uientity.UIOptionType
import ru.valdazo.ticktime.presentation.uientity.UIReceivingMethod
import ru.valdazo.ticktime.presentation.views.HeaderLabel
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.NormalTextLabel
import ru.valdazo.ticktime.presentation.views.SalesPromosLabel
import ru.valdazo.ticktime.presentation.views.SmallTextLabel
import ru.valdazo.ticktime.presentation.views.WarningLabel
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog
import ru.valdazo.ticktime.utils.NumberFormatUtils
import kotlin.math.max

@Composable
fun OrderResultScreen(
    model: OrderResultViewModel = hiltViewModel(),
    info: OrderResultInfo,
    onNavigateToOnlinePayment: (Long) -> Unit,
    onNavigateToOfflinePayment: (Long) -> Unit
) {
    // Read through state.value below, so the screen recomposes whenever the view model publishes a
    // new State.
    val state = model.state

    // rememberSaveable keeps the dialog flag and its message across configuration changes, so an
    // open error dialog is shown again after a rotation.
    val showErrorDialog = rememberSaveable { mutableStateOf(false) }
    val errorMessage = rememberSaveable { mutableStateOf("") }
    // Confirming and dismissing both only clear the flag; the stored message stays and is
    // overwritten by the next error.
    if (showErrorDialog.value) {
        TwoButtonsDialog(
            title = stringResource(R.string.warning_header),
            confirmButtonText = stringResource(R.string.action_ok),
            onConfirm = { showErrorDialog.value = false },
            onDismissRequest = { showErrorDialog.value = false },
            text = errorMessage.value
        )
    }

    // Keyed on info, so setResultInfo runs on first composition and again only when a different
    // info value arrives, not on every recomposition.
    LaunchedEffect(info) {
        model.setResultInfo(info)
    }

    // While loading, the spinner replaces the whole content, including the bottom card, so the
    // submit button can't be pressed.
    if (state.value.isLoading) {
        MainProgressIndicator(Modifier.fillMaxSize())
    } else {
        val currentState = state.value
        // The whole State is passed for isOrderButtonEnabled, and its other fields are passed one
        // by one.
        OrderResultContent(
            state = currentState,
            address = currentState.address,
            addressCommentary = currentState.addressCommentary,
            orderCommentary = currentState.orderCommentary,
            products = currentState.products,
            saleProducts = currentState.saleProducts,
            promoCode = currentState.promoCode,
            tickets = currentState.tickets,
            orderMinPrice = currentState.orderMinPrice,
            totalPrice = currentState.calculatedPrice,
            totalDiscount = currentState.totalDiscount,
            receivingMethod = currentState.receivingMethod,
            onUpdateOrderCommentary = { model.updateOrderCommentary(it) },
            onUpdateCurrentTickets = { model.updateTickets(it) },
            onSubmitClicked = { model.submitClicked() }
        )
    }

    val context = LocalContext.current
    // Keyed on model, so the handler is built once per view model instance and keeps the context
    // and navigation lambdas captured at that launch.
    LaunchedEffect(model) {
        val effectHandler = OrderResultEffectHandler(
            onErrorMessageChanged = { errorMessage.value = it },
            context = context,
            onShowErrorDialogChanged = { showErrorDialog.value = it },
            onNavigateToOnlinePayment = onNavigateToOnlinePayment,
            onNavigateToOfflinePayment = onNavigateToOfflinePayment
        )
        // collect suspends for as long as this composable stays in composition; leaving the screen
        // cancels the coroutine and stops effect handling.
        model.effect.collect { effect -> effectHandler(effect) }
    }
}

@Composable
private fun OrderResultContent(
    state: OrderResultViewModel.State,
    address: String,
    addressCommentary: String?,
    orderCommentary: String,
    products: List<DefaultCartProduct>,
    saleProducts: List<SaleCartProduct>,
    promoCode: PromoCodeCartProduct?,
    tickets: OrderResultTickets,
    orderMinPrice: Float,
    totalPrice: Float,
    totalDiscount: Float,
    receivingMethod: ReceivingMethod,
    onUpdateOrderCommentary: (String) -> Unit,
    onUpdateCurrentTickets: (String) -> Unit,
    onSubmitClicked: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The 130dp bottom padding leaves room so the last item can scroll up above the bottom
        // card, which is drawn over the list.
        LazyColumn(
            contentPadding = PaddingValues(start = 16.dp, top = 30.dp, end = 16.dp, bottom = 130.dp),
            verticalArrangement = Arrangement.spacedBy(30.dp)
        ) {
            // Fixed string keys give each of the five items a stable identity in the lazy list.
            item(key = "address header") {
                DeliveryAddressHeader(
                    address = address,
                    addressCommentary = addressCommentary,
                    receivingMethod = receivingMethod
                )
            }

            item(key = "products label") {
                OrderList(
                    products = products,
                    saleProducts = saleProducts,
                    promoCode = promoCode
                )
            }

            item(key = "commentary label") {
                CommentaryItem(
                    orderCommentary = orderCommentary,
                    onUpdateOrderCommentary = onUpdateOrderCommentary
                )
            }

            item(key = "tickets label") {
                TicketsItem(
                    tickets = tickets,
                    onUpdateCurrentTickets = onUpdateCurrentTickets
                )
            }

            // Only the number of new tickets is taken from tickets here; the ticket input itself
            // lives in TicketsItem above.
            item(key = "result info label") {
                ResultItem(
                    totalPrice = totalPrice,
                    totalDiscount = totalDiscount,
                    orderMinPrice = orderMinPrice,
                    newTickets = tickets.newTickets
                )
            }
        }


        // Declared after the list inside the same Box and aligned to BottomCenter, so the card
        // draws on top of the list and stays fixed while it scrolls.
        Card(shape = RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp),
            elevation = 20.dp,
            modifier = Modifier.align(Alignment.BottomCenter)
        ) {
            // A negative calculated price is shown as zero: a total of -50f after discounts
            // becomes formatPrice(0f). The value is recomputed only when totalPrice changes.
            val orderPrice = remember(totalPrice) {
                NumberFormatUtils.formatPrice(max(totalPrice, 0f))
            }
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Clicks are forwarded unchanged to the view model; whether the button is active
                // comes entirely from State.isOrderButtonEnabled.
                TextButton(
                    onClick = onSubmitClicked,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorJasper, RoundedCornerShape(15.dp))
                        .height(44.dp),
                    enabled = state.isOrderButtonEnabled,
                ) {
                    // The price fills the format argument of result_order_button.
                    Text(
                        text = stringResource(id = R.string.result_order_button, orderPrice),
                        color = ColorWhite,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        lineHeight = 13.sp
                    )
                }
            }
        }
    }

}

@Composable
private fun DeliveryAddressHeader(
    address: String,
    addressCommentary: String?,
    receivingMethod: ReceivingMethod
) {
    // The header text is the long name of the receiving method, looked up through
    // UIReceivingMethod and uppercased for display.
    HeaderLabel(
        text = stringResource(
            id = UIReceivingMethod.toUIReceivingMethod(receivingMethod).longNameId
        ).uppercase()
    )

    NormalTextLabel(
        text = address,
        modifier = Modifier.padding(top = 16.dp)
    )

    // A null, empty or whitespace-only commentary such as "   " produces no label at all.
    if (!addressCommentary.isNullOrBlank()) {
        SmallTextLabel(
            text = addressCommentary,
            modifier = Modifier.padding(top = 6.dp)
        )
    }

}

@Composable
private fun OrderList(
    products: List<DefaultCartProduct>,
    saleProducts: List<SaleCartProduct>,
    promoCode: PromoCodeCartProduct?
) {
    // All three lists share this one header; only the sale block below adds a header of its own.
    HeaderLabel(
        text = stringResource(id = R.string.result_order_list_header)
    )

    products.forEach { product ->
        ProductItem(product)
    }

    // The header wording follows the count: one sale product picks result_order_sale_header, two
    // or more pick result_order_sales_header, and an empty list shows no header.
    if (saleProducts.isNotEmpty()) {
        HeaderLabel(
            text =  stringResource(id = if (saleProducts.size > 1) R.string.result_order_sales_header else R.string.result_order_sale_header),
            modifier = Modifier.padding(top = 16.dp)
        )
    }

    saleProducts.forEach { product ->
        SaleProductItem(product)
    }

    // A promo code block appears only when a code is set, after the regular and sale products.
    promoCode?.let {
        PromoCodeItem(promoCode)
    }

}

@Composable
private fun ProductItem(product: DefaultCartProduct) {
    val innerProduct = product.innerProduct
    val ingredientsForAdd = product.ingredientsForAdd
    val ingredientsForRemove = product.ingredientsForRemove
    val priceCurrency =  stringResource(id = R.string.price_currency)
    val ingredientsQuantityUnit = stringResource(id = R.string.ingredients_quantity_unit)
    // Keyed on the product, so the price text is formatted again only when a different product
    // value is passed in.
    val formattedPrice = remember(product) {
        NumberFormatUtils.formatPrice(product.totalPrice)
    }

    Row(
        modifier = Modifier.padding(top = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weights 4, 1 and 1 split the row width into 4/6 for the description column and 1/6 each
        // for quantity and price.
        Column(Modifier.weight(4f)) {
            NormalTextLabel(text = product.name)

            // The option description line appears only for products that have an innerProduct.
            innerProduct?.let {
                SmallTextLabel(
                    text = UIOptionType.toInnerProductDescription(innerProduct),
                    modifier = Modifier.padding(top = 6.dp)
                )
            }

            if (ingredientsForAdd.isNotEmpty()) {
                val ingredientsAddTitle = stringResource(R.string.title_ingredients_to_add)
                // joinToString puts the title directly before the first item with no separator;
                // two ingredients with quantities 2 and 1 read as title + "A (2 unit), B (1
                // unit)", with unit coming from ingredients_quantity_unit.
                SmallTextLabel(
                    text = ingredientsForAdd.joinToString(separator = ", ", prefix = ingredientsAddTitle) {
                        "${it.ingredient.name} (${it.quantity} $ingredientsQuantityUnit)"
                    },
                    modifier = Modifier.padding(top = 6.dp)
                )
            }

            // Removed ingredients are listed by name only, because they carry no quantity.
            if (ingredientsForRemove.isNotEmpty()) {
                val ingredientsRemoveTitle = stringResource(R.string.title_ingredients_to_remove)
                SmallTextLabel(
                    text = ingredientsForRemove.joinToString(separator = ", ", prefix = ingredientsRemoveTitle) {
                        it.name
                    },
                    modifier = Modifier.padding(top = 6.dp)
                )
            }

        }

        // The quantity column uses the same weight and unit string as in SaleProductItem, so the
        // columns of regular and sale rows line up.
        NormalTextLabel(
            text = "${product.quantity} ${stringResource(id = R.string.ingredients_quantity_unit)}",
            fontWeight = FontWeight.Normal,
            modifier = Modifier.weight(1f)
        )

        NormalTextLabel(
            text = "$formattedPrice $priceCurrency",
            textAlign = TextAlign.Right,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
private fun SaleProductItem(product: SaleCartProduct) {
    val priceCurrency =  stringResource(id = R.string.price_currency)
    val ingredientsQuantityUnit = stringResource(id = R.string.ingredients_quantity_unit)
    val formattedPrice = remember(product) {
        NumberFormatUtils.formatPrice(product.totalPrice)
    }

    Row(
        modifier = Modifier.padding(top = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // spacedBy(6.dp) replaces the per-label top padding used in ProductItem, so each promotion
        // line keeps the same gap.
        Column(
            Modifier.weight(4f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            NormalTextLabel(text = product.name)

            // Inside this loop product refers to the promotion item's product, which shadows the
            // function's product parameter; the name and price outside the loop still use the
            // parameter.
            product.promotionItems.forEach { promoItem ->
                val product = promoItem.product
                // An empty string marks a product without options, and the check below then skips
                // the description line.
                val productDescription = product.innerProduct?.let { UIOptionType.toInnerProductDescription(it) } ?: ""

                SalesPromosLabel(
                    text = "${product.name} ${"(${product.count} $ingredientsQuantityUnit)"}".trim(),
                    fontWeight = FontWeight.SemiBold
                )

                if (productDescription.isNotEmpty()) {
                    SalesPromosLabel(productDescription, FontWeight.Normal)
                }
            }
        }

        NormalTextLabel(
            text = "${product.quantity} ${stringResource(id = R.string.ingredients_quantity_unit)}",
            fontWeight = FontWeight.Normal,
            modifier = Modifier.weight(1f)
        )

        NormalTextLabel(
            text = "$formattedPrice $priceCurrency",
            textAlign = TextAlign.Right,
            modifier = Modifier.weight(1f)
        )
    }
}

@Composable
fun PromoCodeItem(activePromoCode: PromoCodeCartProduct) {
    // Formatted only when a different promo code value arrives, not on each recomposition.
    val discount = remember(activePromoCode) {
        NumberFormatUtils.formatPrice(activePromoCode.discount)
    }
    val ingredientsQuantityUnit = stringResource(id = R.string.ingredients_quantity_unit)

    Row(
        modifier = Modifier.padding(top = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The promo block has its own header, drawn inside the row with its column, unlike the
            // sale header in OrderList.
            HeaderLabel(
                text = stringResource(id = R.string.result_order_promo_code_header)
            )

            NormalTextLabel(
                text = activePromoCode.promoCodeValue,
                modifier = Modifier.padding(top = 16.dp)
            )

            // A code with zero discount, for example one that only adds present sets, shows no
            // discount line, only the code and its products.
            if (activePromoCode.discount > 0f) {
                SalesPromosLabel(
                    text = stringResource(R.string.cart_promocode_discount, discount),
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(top = 6.dp)
                )
            }

            Column(
                modifier = Modifier.padding(top = 6.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // flatMap merges the products of every present set into one list, keeping the
                // order of the sets and of the products inside each set.
                activePromoCode.presentsSets.flatMap { presentSet ->
                    presentSet.products
                }.forEach { product ->
                    val productDescription = product.innerProduct?.let { UIOptionType.toInnerProductDescription(it) } ?: ""

                    SalesPromosLabel(
                        text = "${product.name} ${"(${product.count} $ingredientsQuantityUnit)"}".trim(),
                        fontWeight = FontWeight.SemiBold
                    )

                    // Same pairing as in SaleProductItem: a bold name-and-count line, then a
                    // normal-weight description only when the product has options.
                    if (productDescription.isNotEmpty()) {
                        SalesPromosLabel(productDescription, FontWeight.Normal)
                    }
                }
            }

        }
    }

}

@Composable
private fun CommentaryItem(
    orderCommentary: String,
    onUpdateOrderCommentary: (String) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        HeaderLabel(
            text = stringResource(R.string.result_commentary_header)
        )

        // The warning is drawn between the header and the field, so it is always visible, whether
        // or not the commentary is empty.
        WarningLabel(
            text = stringResource(R.string.result_commentary_warning_label),
            modifier = Modifier
                .fillMaxWidth()
        )

        val commentaryStyle = TextStyle(
            color = colorDavysGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = Montserrat,
            letterSpacing = 0.sp,
            lineHeight = 16.sp
        )

        val shape = RoundedCornerShape(15.dp)

        val fieldColor = TextFieldDefaults.outlinedTextFieldColors(
            backgroundColor = Color.Transparent,
            focusedBorderColor = colorCadetBlue,
            unfocusedBorderColor = colorCadetBlue
        )

        // A controlled field: each keystroke goes to onUpdateOrderCommentary, and the shown text
        // only changes once the model stores the new value and the screen recomposes.
        OutlinedTextField(
            value = orderCommentary,
            onValueChange = onUpdateOrderCommentary,
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp),
            textStyle = commentaryStyle,
            shape = shape,
            colors = fieldColor
        )
    }
}

@Composable
private fun TicketsItem(
    tickets: OrderResultTickets,
    onUpdateCurrentTickets: (String) -> Unit
) {
    HeaderLabel(
        text = stringResource(id = R.string.result_tickets_header)
    )

    Column(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The field shows the raw text kept in the model rather than a number, so partial or
        // invalid input stays visible exactly as typed.
        val ticketsText = tickets.currentTickets

        val ticketsStyle = TextStyle(
            color = colorDavysGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = Montserrat,
            letterSpacing = 0.sp,
            lineHeight = 14.sp
        )

        val shape = RoundedCornerShape(15.dp)

        val fieldColor = TextFieldDefaults.outlinedTextFieldColors(
            backgroundColor = Color.Transparent,
            focusedBorderColor = colorCadetBlue,
            unfocusedBorderColor = colorCadetBlue
        )

        // KeyboardType.Number only chooses the soft keyboard; onUpdateCurrentTickets still
        // receives whatever string the field produces, and nothing here filters it.
        val keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number
        )

        // The "0" placeholder shows only while the text is empty; it is not sent to the model as a
        // value.
        OutlinedTextField(
            value = ticketsText,
            onValueChange = onUpdateCurrentTickets,
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
            textStyle = ticketsStyle,
            placeholder = { Text("0") },
            isError = tickets.isError,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            maxLines = 1,
            shape = shape,
            colors = fieldColor
        )

        if (tickets.isError) {
            Text(
                text = tickets.errorText,
                modifier = Modifier.padding(start = 16.dp),
                color = colorJasper,
                fontSize = 10.sp,
                letterSpacing = 0.sp,
                lineHeight = 12.sp
            )
        }
    }

    // result_available_tickets takes two arguments in order: the available tickets, then all of
    // the user's tickets.
    SmallTextLabel(
        text = stringResource(R.string.result_available_tickets, tickets.availableTickets, tickets.allUserTickets),
        fontStyle = FontStyle.Italic,
        modifier = Modifier.padding(top = 10.dp)
    )
}

@Composable
private fun ResultItem(
    totalPrice: Float,
    totalDiscount: Float,
    orderMinPrice: Float,
    newTickets: Int
) {
    // The same zero clamp as on the bottom button, so the summary and the button always show the
    // same total.
    val orderPrice = remember(totalPrice) {
        NumberFormatUtils.formatPrice(max(totalPrice, 0f))
    }

    // The discount and the minimum sum are formatted without clamping, so negative values are
    // passed to formatPrice as they are.
    val orderDiscount = remember(totalDiscount) {
        NumberFormatUtils.formatPrice(totalDiscount)
    }

    val orderMinSum = remember(orderMinPrice) {
        NumberFormatUtils.formatPrice(orderMinPrice)
    }

    Text(text = stringResource(R.string.result_sum, orderPrice),
        color = colorDavysGrey,
        fontSize = 20.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 24.sp,
        letterSpacing = 0.sp
    )

    // The minimum order sum is shown only as a hint; this composable does not compare it with the
    // total.
    Text(stringResource(R.string.result_min_sum_hint, orderMinSum),
        modifier = Modifier.padding(top = 6.dp),
        color = colorDavysGrey,
        fontSize = 10.sp,
        fontStyle = FontStyle.Italic,
        letterSpacing = 0.sp,
        lineHeight = 13.sp
    )

    NormalTextLabel(
        text = stringResource(R.string.result_additional_tickets, newTickets),
        modifier = Modifier.padding(top = 16.dp)
    )

    NormalTextLabel(
        text = stringResource(R.string.result_discount, orderDiscount),
        modifier = Modifier.padding(top = 6.dp)
    )

    // The policy link ends the last list item, so it sits just above the 130dp space left for the
    // bottom card.
    PolicyText()
}

@Composable
private fun PolicyText() {
    val uriHandler = LocalUriHandler.current
    val policyUrl = stringResource(id = R.string.policy_url)
    // The tag only has to match between addStringAnnotation and getStringAnnotations below;
    // remember keeps one value across recompositions.
    val urlTag = remember { "URL" }
    val normalString = stringResource(id = R.string.cart_text_offer_terms)
    val clickableString = stringResource(id = R.string.cart_text_offer_terms_link)

    // remember with no keys builds the annotated string once and reuses it on later
    // recompositions, so the strings read above are captured at first composition.
    val annotatedString = remember {
        buildAnnotatedString {
            val fullString = "$normalString $clickableString"
            // The link starts after the joining space: with a 5-character normal part and a
            // 4-character link, the full text has 10 characters and the link covers offsets 6 up
            // to 10.
            val urlStart = normalString.length + 1
            val urlFinish = fullString.length

            append(fullString)

            // The paragraph style covers the whole text so that the 12sp line height applies to
            // every wrapped line.
            addStyle(
                style = ParagraphStyle(
                    lineHeight = 12.sp
                ),
                start = 0,
                end = fullString.length
            )

            // The base span styles the whole text; the link span added after it overrides the
            // color and adds an underline only over the link range.
            addStyle(
                style = SpanStyle(
                    color = colorDavysGrey,
                    fontSize = 11.sp,
                    fontStyle = FontStyle.Italic,
                    fontFamily = Montserrat,
                    letterSpacing = 0.sp
                ),
                start = 0,
                end = fullString.length
            )

            addStyle(
                style = SpanStyle(
                    color = colorJasper,
                    fontStyle = FontStyle.Italic,
                    textDecoration = TextDecoration.Underline
                ),
                start = urlStart,
                end = urlFinish
            )

            // The URL is stored as an annotation over exactly the link range, so only taps inside
            // that range can find it.
            addStringAnnotation(
                tag = urlTag,
                annotation = policyUrl,
                start = urlStart,
                end = urlFinish
            )
        }
    }

    // With start and end both set to the tapped offset, getStringAnnotations returns only
    // annotations that cover that character; a tap on the plain part finds none and does nothing.
    ClickableText(
        text = annotatedString,
        modifier = Modifier.padding(top = 16.dp),
        onClick = { offset ->
            annotatedString
                .getStringAnnotations(
                    tag = urlTag,
                    start = offset,
                    end = offset
                ).firstOrNull()?.let { annotation ->

                    uriHandler.openUri(annotation.item)
                }
        }
    )
}

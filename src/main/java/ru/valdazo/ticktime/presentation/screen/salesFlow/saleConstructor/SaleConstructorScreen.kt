/*
 * Builds the sale constructor screen: a top bar, a body picked from the view model state, and a
 * bottom card with the sale total and an add-to-cart button. State is read from viewModel.state.
 * User actions go back to the view model through action objects built from it. One-off effects
 * from viewModel.effect are handed to onOpenCategory. The body lists each category with its chosen
 * products, a delete icon and a quantity picker limited by the category's item count, and a choose
 * button while free slots remain.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.util.Locale
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsInnerProduct
import ru.valdazo.ticktime.data.entity.local.sales.ProductForSale
import ru.valdazo.ticktime.data.entity.local.sales.UISaleCategory
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorCarminePink
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorGold
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorLightGray200
import ru.valdazo.ticktime.presentation.theme.colorMistyRose
import ru.valdazo.ticktime.presentation.theme.tickTimeRegular
import ru.valdazo.ticktime.presentation.uientity.UIOptionType
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.QuantityPicker
import ru.valdazo.ticktime.presentation.views.topbar.StaticTypeTopBar
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarActionsIcon
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarNavigationIcon
import ru.valdazo.ticktime.utils.NumberFormatUtils

@Composable
fun SaleConstructorScreen(
    viewModel: SaleConstructorViewModel,
    onOpenCategory: (Long, String, Int, Int, List<Product>) -> Unit,
    popBackStack: () -> Unit,
) {

    // Reading through the State delegate makes every access of state subscribe this composable, so
    // any new state value recomposes the top bar and body together.
    val state by viewModel.state

    Scaffold(
        topBar = {
            val title = state.saleName.ifBlank {
                // Falls back to the generic title when saleName is empty or only whitespace, since
                // ifBlank treats both as blank.
                stringResource(R.string.sale_details_top_bar_title)
            }
            StaticTypeTopBar(
                title = title,
                topBarNavigationIcon = TopBarNavigationIcon.NavigationIconGroup.BackButton,
                topBarActionsIcon = TopBarActionsIcon.EmptyIcon,
                onActionsIconClick = {},
                onNavigateBack = popBackStack,
            )
        },
        content = {
            Box(modifier = Modifier.padding(it)) {
                // Branch order matters: isLoading wins even if categories are already loaded, and
                // only a non-loading state with null categories reaches the error screen with its
                // refresh action.
                when {
                    state.isLoading -> MainProgressIndicator(modifier = Modifier.fillMaxSize())
                    // The null check above does not carry into the argument because state is read
                    // again through the delegate, hence the elvis fallback. Adding to cart asks the
                    // view model to add the sale, then pops back.
                    state.categories != null -> SaleConstructorContent(
                        categories = state.categories ?: emptyList(),
                        price = state.price,
                        discount = state.discount,
                        fixedPrice = state.fixedPrice,
                        isButtonEnabled = state.isButtonEnabled,
                        isPromoCode = state.isPromoCode,
                        receivingMethod = state.receivingMethod,
                        onOpenCategory = OpenCategoryAction(viewModel),
                        removeProduct = RemoveProductAction(viewModel),
                        changeQuantity = QuantityChangedAction(viewModel),
                        onAddToCartButtonClick = AddToCartAndClose(viewModel, popBackStack)
                    )
                    else -> ErrorScreen(refresh = RefreshAction(viewModel))
                }
            }
        }
    )

    // Keyed on the view model, so collection starts once per view model instance and is cancelled
    // when this composable leaves the composition, because launchIn uses the effect's own
    // coroutine scope.
    LaunchedEffect(viewModel) {
        // Each emitted effect is passed to the handler built around onOpenCategory, which receives
        // the id, title, two counts and the product list that the navigation callback needs.
        viewModel.effect
            .onEach(OpenCategoryEffectHandler(onOpenCategory))
            .launchIn(this)
    }
}

/**
 * Stateless body: it takes already-derived values and callbacks. removeProduct receives
 * (categoryId, productIndex) and changeQuantity receives (newCount, categoryId, productIndex),
 * with the index being the product's position in that category's chosenProducts.
 */
@Composable
fun SaleConstructorContent(
    categories: List<UISaleCategory>,
    price: Float,
    discount: Float,
    fixedPrice: Float,
    isButtonEnabled: Boolean,
    isPromoCode: Boolean,
    receivingMethod: ReceivingMethod,
    onOpenCategory: (Long) -> Unit,
    removeProduct: (Long, Int) -> Unit,
    changeQuantity: (Int, Long, Int) -> Unit,
    onAddToCartButtonClick: () -> Unit
) {
    // The column stacks the scrollable category list above the total card.
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the list all height left over after the card is measured, so the card
        // stays pinned at the bottom while the list scrolls. Category ids are used as item keys
        // and must be unique within the list, as LazyColumn rejects duplicate keys.
        LazyColumn(
            modifier = Modifier.weight(1f),
            content = {
                items(
                    items = categories,
                    key = { it.id },
                    itemContent = { category ->
                        CategoryCard(
                            category = category,
                            isPromoCode = isPromoCode,
                            receivingMethod = receivingMethod,
                            onOpenCategory = { onOpenCategory(category.id) },
                            removeProduct = removeProduct,
                            changeQuantity = changeQuantity,
                        )
                    }
                )
            }
        )

        // Only the top corners are rounded, so the card looks like a sheet rising from the bottom
        // edge.
        val radius = 15.dp
        // The high elevation casts a shadow over the list content scrolling beneath the card.
        Card(
            shape = RoundedCornerShape(topStart = radius, topEnd = radius),
            elevation = 20.dp,
            content = {
                SaleAmountView(
                    price = price,
                    discount = discount,
                    fixedPrice = fixedPrice,
                    isButtonEnabled = isButtonEnabled,
                    isPromoCode = isPromoCode,
                    onAddToCartButtonClick = onAddToCartButtonClick
                )
            }
        )
    }
}

/**
 * Draws one category: a gold header with title and a counter of chosen versus allowed items, one
 * Product row per chosen product, and, while the category is not full, a prompt plus a choose
 * button. Callbacks from each product are bound here to this category's id and the product's list
 * index.
 */
@Composable
fun CategoryCard(
    category: UISaleCategory,
    isPromoCode: Boolean,
    receivingMethod: ReceivingMethod,
    onOpenCategory: () -> Unit,
    removeProduct: (Long, Int) -> Unit,
    changeQuantity: (Int, Long, Int) -> Unit,
) {

    // The free suffix is shown only for free categories when no promo code applies. For example, a
    // free category named "Drinks" without a promo code is titled "Drinks" followed by the
    // bracketed free label, and with a promo code it is titled just "Drinks".
    val freeOption = when {
        category.isFree && !isPromoCode -> " (${stringResource(R.string.sale_free)})"
        else -> ""
    }

    // The suffix already carries its leading space, so plain concatenation is enough.
    val categoryTitle = category.name + freeOption

    // The 24dp top padding separates consecutive category cards in the lazy list.
    Column(
        modifier = Modifier.padding(
            top = 24.dp
        ),
        content = {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorGold),
                content = {

                    Row(
                        modifier = Modifier.padding(
                            horizontal = 34.dp,
                            vertical = 8.dp,
                        ),
                        verticalAlignment = Alignment.CenterVertically,
                        content = {

                            Text(
                                text = categoryTitle,
                                fontSize = 18.sp,
                                fontFamily = tickTimeRegular,
                                letterSpacing = 0.sp,
                                lineHeight = 21.sp,
                            )

                            Spacer(modifier = Modifier.weight(1F))

                            Text(
                                text = stringResource(
                                    R.string.sale_constructor_counter,
                                    category.productsCounter,
                                    category.count,
                                ),
                                color = colorDavysGrey,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = 0.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 14.sp,
                            )

                        }
                    )
                }
            )

            category.chosenProducts.forEachIndexed { index, product ->
                Product(
                    sale = product,
                    saleMaxItems = category.count,
                    chosenProductsCount = category.productsCounter,
                    isPresented = category.isPresented,
                    receivingMethod = receivingMethod,
                    removeProduct = { removeProduct(category.id, index)},
                    changeQuantity = { count -> changeQuantity(count, category.id, index)},
                )
            }

            if (category.productsCounter < category.count) {

                // This block is shown only while productsCounter is below count. For example, with
                // count 3 and 2 products chosen the prompt and button appear, and at 3 of 3 they
                // disappear.
                Text(
                    text = when {
                        // Checked first, so a one-slot category always shows the single-choice
                        // prompt, even when nothing is chosen yet.
                        category.count == 1 -> stringResource(R.string.sale_constructor_chose_product)
                        // With several slots, an empty category asks for a first product and a
                        // partly filled one asks for more.
                        category.chosenProducts.isEmpty() -> stringResource(R.string.sale_constructor_first_product)
                        else -> stringResource(R.string.sale_constructor_other_products)
                    },
                    modifier = Modifier.padding(
                        start = 34.dp,
                        top = 30.dp
                    ),
                    color = colorDavysGrey,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    lineHeight = 17.sp,
                )

                // Tapping calls the onOpenCategory closure that CategoryCard received, already
                // bound to this category's id.
                ChooseButton(
                    modifier = Modifier
                        .padding(
                            start = 34.dp,
                            top = 16.dp,
                        ),
                    onClick = onOpenCategory
                )
            }
        }
    )
}

/**
 * Draws one chosen product: its name, a delete icon unless the category is presented, and then
 * either a disabled label or the option description with a quantity picker. Index-bound lambdas
 * come from CategoryCard, so this composable never sees ids.
 */
@Composable
private fun Product(
    sale: ProductForSale,
    saleMaxItems: Int,
    chosenProductsCount: Int,
    isPresented: Boolean,
    receivingMethod: ReceivingMethod,
    removeProduct: () -> Unit,
    changeQuantity: (Int) -> Unit,
) {

    // Two padding calls stack: 30dp above and 34dp on each side, matching the header's horizontal
    // inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = 30.dp,
            )
            .padding(
                horizontal = 34.dp,
            ),
        content = {
            Row(
                Modifier.fillMaxWidth(),
                content = {
                    Text(
                        modifier = Modifier.weight(1F),
                        text = sale.name,
                        color = when {
                            // Disabled products are drawn in the muted color so they stand apart
                            // from products that can be bought.
                            sale.isEnabled -> colorDavysGrey
                            else -> colorCadetBlue
                        },
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 0.sp,
                        lineHeight = 17.sp,
                        maxLines = 2
                    )

                    Spacer(modifier = Modifier.width(16.dp))

                    if (!isPresented) {
                        // The click target is the icon itself, and its height is limited to 20dp.
                        // It is left out for presented categories, so their products cannot be
                        // removed here.
                        Icon(
                            painter = painterResource(R.drawable.ic_outlined_delete),
                            contentDescription = "delete sale product",
                            modifier = Modifier
                                .clickable(onClick = removeProduct)
                                .height(20.dp),
                            tint = colorCadetBlue
                        )
                    }
                }
            )

            when {
                // A disabled product shows only the unavailable label and no picker. An enabled
                // product with a null innerProduct shows neither a description nor a picker.
                !sale.isEnabled -> ProductDisabledLabel(receivingMethod)
                sale.innerProduct != null -> {
                    // Smart cast works here because innerProduct was just null-checked on the same
                    // value.
                    ProductDetailedDescription(sale.innerProduct)

                    // In a presented category the minimum equals the category limit, so the picker
                    // cannot go below the full count. Elsewhere the minimum is 1, and removal is
                    // done with the delete icon instead.
                    val minVolume = when {
                        isPresented -> saleMaxItems
                        else -> 1
                    }

                    // The maximum is whatever the other products leave free. For example, with
                    // saleMaxItems 5, chosenProductsCount 4 and sale.count 2, the others hold 2,
                    // so maxVolume is 3 and this product can grow by one before the category is
                    // full.
                    val otherProductsCount = chosenProductsCount - sale.count
                    val maxVolume = saleMaxItems - otherProductsCount

                    // The picker reports the new count through changeQuantity, which CategoryCard
                    // turns into a call with the category id and index.
                    QuantityPicker(
                        quantity = sale.count,
                        onQuantityChanged = changeQuantity,
                        modifier = Modifier
                            .padding(
                                top = 10.dp,
                            ),
                        minQuantity = minVolume,
                        maxQuantity = maxVolume
                    )
                }
            }

        }
    )
}

/**
 * Returns early and draws nothing when the product has no options, so no empty 10dp-padded line
 * appears.
 */
@Composable
private fun ProductDetailedDescription(product: ProductDetailsInnerProduct) {

    if (product.options.isEmpty()) return

    // The description string is built from the product by UIOptionType.toInnerProductDescription.
    Text(
        text = UIOptionType.toInnerProductDescription(product),
        modifier = Modifier
            .padding(
                top = 10.dp,
            ),
        color = colorDavysGrey,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
    )
}

/**
 * Draws two texts: an attention line explaining why the product can't be bought with the current
 * receiving method, and a smaller caption below it.
 */
@Composable
private fun ProductDisabledLabel(receivingMethod: ReceivingMethod) {
    // The 57dp end padding keeps this line narrower than the row above.
    Text(
        modifier = Modifier.padding(
            top = 10.dp,
            end = 57.dp,
        ),
        text = buildAnnotatedString {
            // Only the attention prefix gets the carmine color. The explanation appended after it
            // keeps the text's default grey.
            withStyle(
                style = SpanStyle(
                    color = colorCarminePink,
                ),
                block = {
                    append(stringResource(R.string.menu_product_disabled_attention))
                }
            )

            // Separates the colored prefix from the explanation.
            append(" ")

            append(
                stringResource(
                    when (receivingMethod) {
                        // Unknown maps to the empty-label resource, so only the prefix and a
                        // trailing space remain visible. The when covers every ReceivingMethod
                        // case, so any new case must be added here and in the caption below.
                        ReceivingMethod.Unknown -> R.string.empty_string_label
                        ReceivingMethod.Pickup -> R.string.sale_product_disabled_by_pickup_description
                        ReceivingMethod.Delivery -> R.string.sale_product_disabled_by_delivery_description
                    }
                )
            )
        },
        color = colorDavysGrey,
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.sp,
        lineHeight = 14.sp,
    )

    // The smaller caption repeats the same mapping from receiving method to string resource.
    Text(
        modifier = Modifier.padding(
            top = 10.dp,
        ),
        text = stringResource(
            when (receivingMethod) {
                ReceivingMethod.Unknown -> R.string.empty_string_label
                ReceivingMethod.Pickup -> R.string.menu_product_disabled_by_pickup_label
                ReceivingMethod.Delivery -> R.string.menu_product_disabled_by_delivery_label
            }
        ),
        color = colorDavysGrey,
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.sp,
        lineHeight = 13.sp,
    )
}

/**
 * Shows the total row, unless a promo code is in use, above the add-to-cart button. The button's
 * look and its enabled state both follow isButtonEnabled.
 */
@Composable
private fun SaleAmountView(
    price: Float,
    discount: Float,
    fixedPrice: Float,
    isButtonEnabled: Boolean,
    isPromoCode: Boolean,
    onAddToCartButtonClick: () -> Unit,
) {
    // Items are centered horizontally, so the price row sits in the middle above the full-width
    // button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 16.dp
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            if (!isPromoCode) {
                // The whole price row is hidden for promo-code sales, leaving only the button.
                Row(
                    modifier = Modifier.padding(
                        bottom = 16.dp,
                    ),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        val resultSaleAmount = when {
                            // A positive fixed price overrides price minus discount. For example,
                            // price 1000 and discount 200 with fixedPrice 0 give 800, while
                            // fixedPrice 750 gives 750 whatever the discount.
                            fixedPrice > 0 -> fixedPrice
                            else -> price - discount
                        }
                        Text(
                            modifier = Modifier.padding(
                                end = 7.dp,
                            ),
                            text = "${NumberFormatUtils.formatPrice(resultSaleAmount)} ${stringResource(R.string.price_currency)}",
                            color = colorDavysGrey,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 0.sp,
                            lineHeight = 17.sp,
                        )
                        if (price > 0) {
                            // The struck-through original price is shown whenever price is above
                            // zero, after the result amount.
                            Text(
                                modifier = Modifier.padding(
                                    start = 7.dp,
                                ),
                                text = "${NumberFormatUtils.formatPrice(price)} ${stringResource(R.string.price_currency)}",
                                color = colorCadetBlue,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = 0.sp,
                                lineHeight = 17.sp,
                                textDecoration = TextDecoration.LineThrough,
                            )
                        }
                    }
                )
            }

            TextButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = if (isButtonEnabled) colorJasper else colorCultured200,
                        shape = RoundedCornerShape(15.dp),
                    ),
                onClick = onAddToCartButtonClick,
                enabled = isButtonEnabled,
                content = {
                    Text(
                        modifier = Modifier.padding(
                            vertical = 8.dp,
                        ),
                        text = stringResource(R.string.add_to_cart_first_capital)
                            .uppercase(Locale.ROOT),
                        color = when {
                            // Text color changes together with the button background so a disabled
                            // button reads as inactive.
                            isButtonEnabled -> Color.White
                            else -> colorLightGray200
                        },
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 13.sp,
                    )
                }
            )
        }
    )
}

/**
 * A small pill-shaped button with the shared select label. Its height is fixed at 32dp and it is
 * at least 90dp wide.
 */
@Composable
private fun ChooseButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The same shape is used for the background, so the fill follows the rounded corners.
    val shape = RoundedCornerShape(10.dp)
    // The caller's modifier is applied first, so padding passed by CategoryCard lies outside the
    // colored background and does not enlarge it.
    TextButton(
        modifier = modifier
            .background(
                color = colorMistyRose,
                shape = shape,
            )
            .height(32.dp)
            .widthIn(min = 90.dp),
        onClick = onClick,
        content = { SaleConstructorSelectButtonText() }
    )
}

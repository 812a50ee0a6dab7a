/*
 * Builds the cart screen in Compose as a scrolling list of cards with an order button card pinned
 * over its bottom edge. CartContent gets all cart state and callbacks from its caller and passes
 * them down to the card composables. The row composables do not change data themselves: they call
 * the callbacks with an item id, and the caller then supplies new lists on the next composition.
 * Each cart entry's isAvailable flag decides whether it is dimmed and which controls it shows. The
 * recommendation composables keep the last category and cart list they saw in saved state, so they
 * react only when the incoming value really differs.
 */
@file:Suppress("DEPRECATION_ERROR")

package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.data.entity.local.product.QuantitativeIngredient
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.data.entity.local.sales.ProductForSale
import ru.valdazo.ticktime.presentation.theme.ColorCadetBlue
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.ColorJasper
import ru.valdazo.ticktime.presentation.theme.ColorLightGray200
import ru.valdazo.ticktime.presentation.theme.ColorWhite
import ru.valdazo.ticktime.presentation.theme.TickTimeRegular
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.uientity.UIOptionType
import ru.valdazo.ticktime.presentation.views.DebouncedClicksWrapper
import ru.valdazo.ticktime.presentation.views.QuantityPicker
import ru.valdazo.ticktime.presentation.views.WarningLabel
import ru.valdazo.ticktime.utils.NumberFormatUtils

/**
 * Lays the scrolling cards and the bottom order card into one Box. Cart lists, totals and button
 * state are only read here; every user action goes out through one of the lambda parameters.
 */
@Composable
fun CartContent(
    defaultProducts: List<AvailableCartItem<DefaultCartProduct>>,
    saleCartProducts: List<AvailableCartItem<SaleCartProduct>>,
    activePromoCode: AvailableCartItem<PromoCodeCartProduct>?,
    recommendedProducts: List<Product>,
    availableRecommendationsCategories: List<ProductCategory>,
    recommendationsCategory: ProductCategory?,
    totalPrice: Float,
    productsQuantity: Int,
    totalDiscount: Float,
    buttonState: CartButtonState,
    promoCodeValue: String,
    orderMinPrice: Float,
    cartUpdateReason: CartUpdateReason,
    lazyRecommendationsRowState: LazyListState,
    onNavigateToMenu: () -> Unit,
    onQuantityChanged: (itemId: String, quantity: Int) -> Unit,
    onRemoveProduct: (productId: String) -> Unit,
    onRemovePromoCode: () -> Unit,
    onChangeRecommendationCategory: (ProductCategory) -> Unit,
    onAddToCart: (Product) -> Unit,
    onNavigateToProductDetails: (Product) -> Unit,
    onPromoCodeChanged: (String) -> Unit,
    onNavigateToMakingOrder: () -> Unit,
    onApplyPromoCode: () -> Unit
) {
    // The LazyColumn and the bottom Card are stacked in the same Box, so the Card is drawn over
    // the end of the list.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The 100dp bottom padding gives the last card room to scroll above the pinned order card,
        // which would otherwise cover it.
        LazyColumn(
            contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 100.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // This condition is the exact negation of the one below, so each composition shows
            // either the empty-cart card or the products card, never both. A cart that holds only
            // a promo code counts as non-empty.
            if (defaultProducts.isEmpty() && saleCartProducts.isEmpty() && activePromoCode == null)
                item(key = "empty cart card") {
                    EmptyCartCard(onNavigateToMenu)
                }

            // show products card if user has products or promo code
            if (defaultProducts.isNotEmpty() || saleCartProducts.isNotEmpty() || activePromoCode != null) {
                item(key = "products card") {
                    ProductsCard(
                        defaultProducts = defaultProducts,
                        saleProducts = saleCartProducts,
                        activePromoCode = activePromoCode,
                        onQuantityChanged = onQuantityChanged,
                        onRemoveProduct = onRemoveProduct,
                        onRemovePromoCode = onRemovePromoCode
                    )
                }
            }
            // The recommendations and payment cards are added for every cart state, including an
            // empty one. Their fixed string keys let the LazyColumn keep each item's state when
            // the cards above them appear or disappear.
            item(key="Recommendations Card") {
                // The constructor arguments are positional, so their order must match the
                // declaration of CartContentRecommendationsItem; invoke() is then called inside
                // this item's scope.
                with(
                    CartContentRecommendationsItem(
                        availableRecommendationsCategories, recommendationsCategory,
                        lazyRecommendationsRowState, defaultProducts, recommendedProducts,
                        cartUpdateReason, onChangeRecommendationCategory, onAddToCart,
                        onNavigateToProductDetails
                    )
                ) { invoke() }
            }
            item(key="Payment Card") {
                // isPromoCodeActive is derived from whether activePromoCode is non-null. Clearing
                // the code from the payment card goes through onRemovePromoCode, the same callback
                // the promo row's trash icon uses.
                PaymentCard(
                    totalPrice = totalPrice,
                    productsQuantity = productsQuantity,
                    discount = totalDiscount,
                    promoCodeValue = promoCodeValue,
                    isPromoCodeActive = activePromoCode != null,
                    orderMinPrice = orderMinPrice,
                    onPromoCodeChanged = onPromoCodeChanged,
                    onApplyPromoCodeClick = onApplyPromoCode,
                    onClearPromoCode = onRemovePromoCode
                )
            }
        }
        // Bottom Cart and Buttons View
        Card(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            shape = RectangleShape,
            elevation = 20.dp
        ) {
            // Bottom padding of 30dp is larger than the top padding of 16dp. The 10dp spacing only
            // takes effect when the warning label is present.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 30.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The button is clickable only in CartButtonState.Enabled, so
                // onNavigateToMakingOrder can fire only in that state. The background colour
                // follows the same check.
                TextButton(
                    onClick = onNavigateToMakingOrder,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            when (buttonState) {
                                // Enabled uses the Jasper colour. Every other state, including
                                // DisabledByLimit, falls through to the Cultured200 background.
                                CartButtonState.Enabled -> colorJasper
                                else -> colorCultured200
                            }, shape = RoundedCornerShape(15.dp)
                        )
                        .height(44.dp),
                    enabled = buttonState == CartButtonState.Enabled
                ) {
                    // The label is built from buttonState, so it changes together with the
                    // background and the enabled flag.
                    with(CartContentOrderButtonText(buttonState)) { invoke() }
                }
                // Only DisabledByLimit adds the price-limit warning. Other non-enabled states show
                // the grey disabled button with no explanation.
                if(buttonState == CartButtonState.DisabledByLimit){
                    WarningLabel(
                        stringResource(R.string.cart_price_outside_limits_warning_label),
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 6.dp)
                    )
                }
            }
        }
    }
}

/**
 * Shown in place of the products card when the cart has no products and no promo code. Its button
 * calls onMenuOpenClick, which CartContent wires to onNavigateToMenu.
 */
@Composable
fun EmptyCartCard(
    onMenuOpenClick: () -> Unit
) {
    Card(
        elevation = 6.dp
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 30.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.cart_empty_title),
                color = ColorDavysGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.sp,
                lineHeight = 16.sp
            )
            Text(
                text = stringResource(id = R.string.cart_empty_text),
                color = ColorDavysGrey,
                fontSize = 12.sp,
                letterSpacing = 0.sp,
                lineHeight = 14.sp
            )
            TextButton(
                onClick = onMenuOpenClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(ColorJasper, RoundedCornerShape(15.dp))
            ) {
                Text(text = stringResource(id = R.string.cart_action_open_menu))
            }
        }
    }
}

/**
 * Lists every cart entry in a fixed order: default products, then sale products, then the promo
 * code if there is one. Each row gets the same callbacks and passes its own item id when it calls
 * them, so one callback serves the whole list.
 */
@Composable
fun ProductsCard(
    defaultProducts: List<AvailableCartItem<DefaultCartProduct>>,
    saleProducts: List<AvailableCartItem<SaleCartProduct>>,
    activePromoCode: AvailableCartItem<PromoCodeCartProduct>?,
    onQuantityChanged: (id: String, newQuantity: Int) -> Unit,
    onRemoveProduct: (id: String) -> Unit,
    onRemovePromoCode: () -> Unit,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        elevation = 6.dp
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 30.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(30.dp),
            horizontalAlignment = Alignment.Start
        ) {
            defaultProducts.forEach {
                ProductItem(
                    it,
                    onQuantityChanged,
                    onRemoveProduct
                )
            }
            saleProducts.forEach {
                SaleItem(
                    it,
                    onQuantityChanged,
                    onRemoveProduct
                )
            }
            if (activePromoCode != null) {
                PromoCodeItem(
                    activePromoCode,
                    onRemovePromoCode
                )
            }
        }
    }
}

/**
 * Draws one cart product: image, name, chosen options, added and removed ingredients, and either a
 * quantity picker with price or an unavailable label, plus a trash icon.
 */
@Composable
fun ProductItem(
    defaultCartProduct: AvailableCartItem<DefaultCartProduct>,
    onQuantityChanged: (String, Int) -> Unit,
    onRemoveProduct: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The with block brings item and isAvailable from the AvailableCartItem wrapper into scope for
    // everything below.
    with(defaultCartProduct) {
        val innerProduct = item.innerProduct
        val ingredientsForAdd = item.ingredientsForAdd
        val ingredientsForRemove = item.ingredientsForRemove
        val currency = stringResource(R.string.price_currency)
        val quantityUnit = stringResource(R.string.ingredients_quantity_unit)
        // Keyed on the whole wrapper, so the price is formatted again whenever the wrapper differs
        // by equality, for example after a quantity or availability change.
        val totalPrice = remember(defaultCartProduct) {
            NumberFormatUtils.formatPrice(item.totalPrice)
        }
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            SubcomposeAsyncImage(
                model = item.imageUrl,
                contentDescription = "product image",
                modifier = modifier
                    .size(70.dp)
                    .clip(RoundedCornerShape(10.dp)),
                loading = {
                    CircularProgressIndicator()
                },
                error = {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorCadetBlue)
                    )
                },
                contentScale = ContentScale.Fit,
                // Unavailable products are shown dimmed
                alpha = if (isAvailable) 1f else 0.5f,
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(5.dp)
            ) {
                Text(
                    text = item.name,
                    color = if (isAvailable) colorDavysGrey else colorCadetBlue,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    lineHeight = 16.sp,
                )
                // The option line appears only when the product has an innerProduct. Otherwise the
                // row goes straight to the ingredient lines.
                innerProduct?.let {
                    Text(
                        text = UIOptionType.toInnerProductDescription(it),
                        color = if (isAvailable) colorDavysGrey else colorCadetBlue,
                        fontSize = 10.sp,
                        letterSpacing = 0.sp,
                        lineHeight = 12.sp,
                    )
                }
                // The prefix resource is joined directly to the first entry, and each entry shows
                // its quantity. For example, cheese with quantity 2 and bacon with quantity 1 give
                // the prefix followed by "cheese (2 unit), bacon (1 unit)", where "unit" is the
                // ingredients_quantity_unit string. The formatting lambda is remembered per unit
                // string.
                if (ingredientsForAdd.isNotEmpty()) {
                    Text(
                        text = ingredientsForAdd.joinToString(
                            separator = ", ",
                            prefix = stringResource(R.string.title_ingredients_to_add),
                            transform = remember(quantityUnit) {
                                { quantitativeIngredient: QuantitativeIngredient ->
                                    "${quantitativeIngredient.ingredient.name} (${quantitativeIngredient.quantity} $quantityUnit)"
                                }
                            }
                        ),
                        color = if (isAvailable) colorDavysGrey else colorCadetBlue,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.sp,
                        lineHeight = 12.sp,
                    )
                }
                // Removed ingredients are listed by name only, with no quantity, and use the same
                // ", " separator.
                if (ingredientsForRemove.isNotEmpty()) {
                    Text(
                        text = ingredientsForRemove.joinToString(
                            separator = ", ",
                            prefix = stringResource(R.string.title_ingredients_to_remove),
                        ) { it.name },
                        color = if (isAvailable) colorDavysGrey else colorCadetBlue,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.sp,
                        lineHeight = 12.sp,
                    )
                }
                // This row holds the controls, and its content depends on availability.
                Row(
                    modifier = Modifier.padding(top = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(22.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An unavailable product shows no quantity picker and no price, only a
                    // disabled label. The trash icon is then the only action left on the row.
                    if (isAvailable) {
                        // minQuantity is 1. The picker callback is remembered per callback and
                        // wrapper, and it adds item.id so the caller knows which row changed.
                        QuantityPicker(
                            quantity = item.quantity,
                            onQuantityChanged = remember(onQuantityChanged, defaultCartProduct) {
                                { quantity -> onQuantityChanged(item.id, quantity) }
                            },
                            minQuantity = 1,
                        )
                        Text(
                            text = "$totalPrice $currency",
                            color = colorDavysGrey,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 0.sp,
                            lineHeight = 14.sp,
                        )
                    } else {
                        // This text replaces both the picker and the price when the product is
                        // unavailable.
                        Text(
                            text = stringResource(R.string.cart_product_disable_label),
                            color = colorCadetBlue,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 0.sp,
                            lineHeight = 14.sp,
                        )
                    }
                }
            }
            // The trash icon stays active whatever the product's availability. It uses an
            // unbounded 24dp ripple, so the ripple can spread past the icon's own bounds.
            Icon(
                painter = painterResource(R.drawable.ic_trash),
                contentDescription = "remove product",
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(bounded = false, radius = 24.dp)
                ) {
                    // Only the cart item id is sent. The caller decides what removal means.
                    onRemoveProduct(item.id)
                },
                tint = colorCadetBlue,
            )
        }
    }
}

// Draws one promo code entry in the cart, with its discount, included products
// and remove action.

@Composable
fun PromoCodeItem(
    activePromoCode: AvailableCartItem<PromoCodeCartProduct>,
    onRemovePromoCode: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Formatted once for each distinct activePromoCode value, and used only when the discount is
    // above zero.
    val discountResult = remember(activePromoCode) {
        NumberFormatUtils.formatPrice(activePromoCode.item.discount)
    }
    val ingredientUnit = stringResource(id = R.string.ingredients_quantity_unit)
    val arrangementSpacedBy = 5.dp
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        modifier = modifier,
    ) {
        // The 70dp box matches the product image size, so promo rows line up with the product rows
        // above them. The 50dp icon is centred inside it.
        Box(
            modifier = Modifier.size(70.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_promotion_cart),
                contentDescription = "product image",
                contentScale = ContentScale.FillBounds,
                modifier = Modifier.Companion
                    .size(50.dp)
                    .align(Alignment.Companion.Center),
                alpha = if (activePromoCode.isAvailable) {
                    1.0f
                } else {
                    0.5f
                }
            )
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(arrangementSpacedBy),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.weight(1.0f)
        ) {
            // The label resource and the code value are joined with a single space.
            Text(
                text = stringResource(id = R.string.cart_promo_code_label) + " " +
                        activePromoCode.item.promoCodeValue,
                color = if (activePromoCode.isAvailable) {
                    ColorDavysGrey
                } else {
                    ColorCadetBlue
                },
                fontSize = 12.sp,
                fontWeight = FontWeight.Companion.SemiBold,
                letterSpacing = 0.sp,
                lineHeight = 16.sp
            )
            // The discount line is hidden when the discount is 0 or below, so a promo code that
            // only grants presents shows no discount line.
            if (activePromoCode.item.discount > 0.0f) {
                Text(
                    text = stringResource(
                        id = R.string.cart_promocode_discount,
                        discountResult
                    ),
                    color = if (activePromoCode.isAvailable) {
                        ColorDavysGrey
                    } else {
                        ColorCadetBlue
                    },
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Companion.Normal,
                    letterSpacing = 0.sp,
                    lineHeight = 12.sp
                )
            }
            // Present products get their own column that uses the same 5dp spacing as the outer
            // column.
            Column(
                verticalArrangement = Arrangement.spacedBy(arrangementSpacedBy),
                horizontalAlignment = Alignment.Start,
            ) {
                // All present sets are flattened into one list, rebuilt on each recomposition. For
                // example, sets holding 2 and 1 products give 3 lines, in set order.
                val products = mutableListOf<ProductForSale>()
                activePromoCode.item.presentsSets.forEach {
                    products.addAll(it.products)
                }
                products.forEach {
                    // A present without an innerProduct gets an empty options text, which
                    // suppresses the second line below.
                    val presentOptionsText = it.innerProduct?.let { innerProduct ->
                        UIOptionType.toInnerProductDescription(innerProduct)
                    } ?: ""
                    // The name and count are drawn in semibold. When options exist, they follow on
                    // a new line in normal weight within the same Text.
                    Text(
                        text = buildAnnotatedString {
                            withStyle(
                                style = SpanStyle(
                                    fontWeight = FontWeight.Companion.SemiBold
                                )
                            ) {
                                append(
                                    "${it.name} (${it.count} $ingredientUnit)".trim()
                                )
                            }
                            if (presentOptionsText.isNotEmpty()) {
                                append("\n")
                                append(presentOptionsText)
                            }
                        },
                        color = if (activePromoCode.isAvailable) {
                            ColorDavysGrey
                        } else {
                            ColorCadetBlue
                        },
                        fontSize = 10.sp,
                        letterSpacing = 0.sp,
                        lineHeight = 12.sp
                    )
                }
            }

            // The unavailable label is added under the present list only when the promo is
            // unavailable. The texts above it are also switched to the Cadet Blue colour.
            if (!activePromoCode.isAvailable) {
                Text(
                    text = stringResource(id = R.string.cart_promo_code_disable_label),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Companion.SemiBold,
                    color = ColorCadetBlue,
                    letterSpacing = 0.sp,
                    lineHeight = 14.sp,
                    modifier = Modifier.padding(top = 14.dp)
                )
            }
        }
        // The 20dp top padding moves the icon down from the row's top edge. The click is always
        // enabled and calls onRemovePromoCode directly, with no id, because the cart holds at most
        // one active promo code.
        Icon(
            painter = painterResource(id = R.drawable.ic_trash),
            contentDescription = "remove product",
            modifier = Modifier.padding(top = 20.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(
                        bounded = false,
                        radius = 24.dp
                    ),
                    enabled = true,
                    onClick = onRemovePromoCode
                ),
            tint = ColorCadetBlue
        )
    }
}

// Composables that show a formatted price next to its currency,
// one as a total and one as a plain item.

@Composable
fun TotalPriceItem(price: Float) {
    // The price is formatted again only when the Float value changes.
    val formattedPrice = remember(price) { NumberFormatUtils.formatPrice(price) }
    val priceCurrency = stringResource(R.string.price_currency)

    // The title takes the remaining width through weight(1f), which pushes the price to the row's
    // right end.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = stringResource(R.string.cart_title_total_price),
            color = colorDavysGrey,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 24.sp,
            modifier = Modifier.weight(1f)
        )

        Text(
            text = "$formattedPrice $priceCurrency",
            color = colorDavysGrey,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 24.sp
        )
    }
}

/**
 * Same layout as TotalPriceItem, but the caller supplies the title and the text is smaller and not
 * bold.
 */
@Composable
fun PriceItem(
    title: String, 
    price: Float
) {
    // Оптимизация: кэширование форматированной цены
    val formattedPrice = remember(price) { NumberFormatUtils.formatPrice(price) }
    val priceCurrency = stringResource(R.string.price_currency)
    
    // The weighted title takes the free width, so the price stays at the right edge whatever the
    // title's length.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = title,
            color = colorDavysGrey,
            fontSize = 12.sp,
            letterSpacing = 0.sp,
            lineHeight = 14.sp,
            modifier = Modifier.weight(1f)
        )

        Text(
            text = "$formattedPrice $priceCurrency",
            color = colorDavysGrey,
            fontSize = 12.sp,
            letterSpacing = 0.sp,
            lineHeight = 14.sp
        )
    }
}

/**
 * The opt-in covers LocalOverscrollConfiguration, which is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecommendationsCard(
    availableRecommendationsCategories: List<ProductCategory>,
    recommendationsCategory: ProductCategory?,
    lazyRecommendationsRowState: LazyListState,
    defaultProducts: List<AvailableCartItem<DefaultCartProduct>>,
    recommendedProducts: List<Product>,
    cartUpdateReason: CartUpdateReason,
    onCategoryChanged: (ProductCategory) -> Unit,
    onAddToCart: (Product) -> Unit,
    onNavigateToProductDetails: (Product) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Saved with the category from the first composition, so the value survives configuration
    // changes. ProductCategory must therefore be a type the saver can store. After that it is
    // written only by the effect below.
    val lastRecommendationsCategory = rememberSaveable {
        mutableStateOf(recommendationsCategory)
    }

    Card(
        modifier = modifier,
        elevation = 6.dp,
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The switcher receives the current category and reports a new choice through
            // onCategoryChanged. This card does not change the category itself.
            RecommendationsSwitcher(
                availableRecommendationsCategories,
                recommendationsCategory,
                onCategoryChanged,
            )

            // An empty product list replaces the row with a text message. The category switcher
            // stays visible so another category can be chosen.
            if (recommendedProducts.isEmpty()) {
                Text(
                    text = stringResource(R.string.cart_title_empty_recommendation),
                    color = colorDavysGrey,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    lineHeight = 17.sp,
                )
            } else {
                // Providing null for the overscroll configuration turns off the overscroll effect
                // for the recommendations row only.
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    RecommendationsCardRowContent(
                        lazyRecommendationsRowState = lazyRecommendationsRowState,
                        recommendedProducts = recommendedProducts,
                        defaultProducts = defaultProducts,
                        cartUpdateReason = cartUpdateReason,
                        onNavigateToProductDetails = onNavigateToProductDetails,
                        onAddToCart = onAddToCart,
                    )
                }
            }
        }
    }

    // Scroll the row back to its start once the selected category actually changes
    LaunchedEffect(recommendationsCategory) {
        // On first composition, and after restoring saved state, the stored category equals the
        // current one, so nothing scrolls. For example, switching from category A to B restarts
        // the effect, B differs from A, B is stored, and the row jumps to item 0.
        if (recommendationsCategory == lastRecommendationsCategory.value) return@LaunchedEffect

        lastRecommendationsCategory.value = recommendationsCategory

        // scrollToItem is skipped when the list is empty, because the row is not composed in that
        // case.
        if (recommendedProducts.isNotEmpty()) {
            lazyRecommendationsRowState.scrollToItem(0)
        }
    }
}

// Recommendation card for a product with variants: keeps the last shown products and quantities
// and shows a label when the cart was updated by an add that changed this product's quantities.
@Composable
fun RecommendationsItemWVariants(
    id: Long,
    name: String,
    imageUrl: String,
    price: Float,
    isMultipleVariants: Boolean,
    defaultProducts: List<DefaultCartProduct>,
    cartUpdateReason: CartUpdateReason,
    onSelectClick: () -> Unit
) {
    // Formatted on every composition, since it is not wrapped in remember.
    val priceFormatted = NumberFormatUtils.formatPrice(price)
    // Both snapshots are saved at first composition and hold the cart state the label logic
    // compares against.
    val lastDefaultProducts = rememberSaveable{ mutableStateOf(defaultProducts) }
    // Holds the quantities of all cart rows whose productId equals id, in cart order, so several
    // variants of one product give several entries.
    val lastQuantities = rememberSaveable{ mutableStateOf(defaultProducts.filter { it.productId == id }.map{ it.quantity }) }
    // Plain remember, so the flag is not restored after a configuration change, unlike the two
    // snapshots above. In the shown code only the effect below writes it.
    val showsAdded = remember { mutableStateOf(false) }
    // Passes a 1000 ms value and onSelectClick to the wrapper. The wrapper's lambda argument goes
    // on to RecommendationsItemContent.
    DebouncedClicksWrapper(1000L, onSelectClick) {
        RecommendationsItemContent(
            name, imageUrl, it,
            {
            RecommendationsItemWVariantsContent(isMultipleVariants, priceFormatted, it, showsAdded)
        })
    }
    // On first run the list equals the saved snapshot and the effect returns early.
    LaunchedEffect(defaultProducts){
        if (defaultProducts == lastDefaultProducts.value)
        {return@LaunchedEffect }
        // For example, if the cart held this product's variants with quantities [1, 2] and an add
        // raised the second to 3, the new list [1, 3] differs, so an Add sets the flag. A new
        // variant row giving [1, 2, 1] also differs.
        val newQuantities = defaultProducts.filter { it.productId == id }.map { it.quantity }
        // Only an Add sets the label. Removals or other update reasons with changed quantities
        // just refresh the snapshots.
        if (cartUpdateReason == CartUpdateReason.Add &&
            newQuantities != lastQuantities.value){
            showsAdded.value = true
        }
        // Both snapshots are updated after the comparison, so each later change is compared with
        // the most recent cart rather than the first one.
        lastDefaultProducts.value = defaultProducts
        lastQuantities.value = newQuantities
    }
}

/*
 * Renders a product card in Compose: an image with filter badges on the left, and on the right the
 * name, a favorite toggle, then either a description with a price button or, when the item is
 * unavailable, a notice based on the receiving method. ProductView owns the layout and routes both
 * the card tap and the price button through a DebouncedClicksWrapper called with 1000L.
 * MenuProductView reuses that layout but swaps in a price button that, for products without
 * variants, adds to the cart and briefly shows an "added" overlay. The overlay's visibility flag
 * lives in MenuPriceButtonContainer, and AnimatablePriceButton clears it after its enter animation
 * settles.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color

import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage

import kotlinx.coroutines.launch

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.presentation.theme.ColorCadetBlue
import ru.valdazo.ticktime.presentation.theme.ColorCarminePink
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.ColorJasper
import ru.valdazo.ticktime.presentation.theme.ColorMistyRose
import ru.valdazo.ticktime.presentation.theme.ColorWhite
import ru.valdazo.ticktime.presentation.theme.ColorYellowGreen
import ru.valdazo.ticktime.presentation.theme.TickTimeTheme
import ru.valdazo.ticktime.presentation.theme.montserrat
import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState
import ru.valdazo.ticktime.presentation.uientity.UIProductAnimationSettings
import ru.valdazo.ticktime.utils.NumberFormatUtils

/**
 * Card for one product, with isEnabled driving the whole look: when false the row ignores taps,
 * the image is drawn at half opacity and the price area is replaced by the receiving-method
 * notice. onAddToCart defaults to onSelect, so a caller that passes only onSelect gets the same
 * action from both paths. When priceButtonContainer is given, it replaces the default price button
 * and receives only the wrapped select callback.
 */
@Composable
fun ProductView(
    product: Product,
    uiFavoriteState: UIFavoriteState,
    productFilters: List<ProductFilter>,
    imageResId: Int,
    isEnabled: Boolean,
    receivingMethod: ReceivingMethod,
    onSelect: () -> Unit,
    modifier: Modifier = Modifier,
    onAddToCart: () -> Unit = onSelect,
    onFavoriteStateChanged: () -> Unit,
    priceButtonContainer: (@Composable (onDebouncedSelectClick: () -> Unit) -> Unit)? = null,
) {
    // The wrapper gets both raw callbacks plus isEnabled and hands wrapped versions to the content
    // lambda. Everything below calls only those wrapped versions, so card taps and price taps
    // share the same 1000L setting.
    DebouncedClicksWrapper(
        1000L,
        onSelect,
        onAddToCart,
        isEnabled,
    ) { debouncedSelectClick, debouncedAddToCartClick ->
        Row(
            modifier = modifier.clickable(enabled = isEnabled) { debouncedSelectClick() },
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Opacity is 1f when enabled and 0.5f when not, so the image stays visible in both
            // states.
            ProductImage(
                product.imageUrl,
                imageResId,
                productFilters,
                if (isEnabled) 1f else 0.5f,
            )

            Column {
                // weight(1f) on the name gives it the space left over after the like button. A
                // long name wraps, up to three lines, instead of pushing the heart out of the row.
                Row {
                    Text(
                        text = product.name,
                        modifier = Modifier.weight(1f),
                        maxLines = 3,
                        style = TextStyle(
                            color = ColorDavysGrey,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = montserrat,
                            letterSpacing = 0.sp,
                            lineHeight = 18.sp,
                            hyphens = Hyphens.Auto,
                        ),
                    )

                    // The heart is not tied to isEnabled, so favorites can be toggled even on a
                    // disabled card.
                    LikeButton(
                        state = uiFavoriteState,
                        onFavoriteStateChanged = onFavoriteStateChanged,
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .size(20.dp),
                    )
                }

                if (isEnabled) {
                    Text(
                        text = product.description,
                        modifier = Modifier.padding(top = 5.dp),
                        color = ColorDavysGrey,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = 0.sp,
                        lineHeight = 15.sp,
                    )
                    // Null means the default button, which picks between select and add-to-cart by
                    // whether the product has variants.
                    if (priceButtonContainer == null) {
                        DefaultPriceButtonContainer(
                            product.variantsDependableData,
                            debouncedSelectClick,
                            debouncedAddToCartClick,
                            modifier = Modifier.padding(top = 12.dp),
                        )
                    } else {
                        // Only the debounced select callback is passed. A custom container
                        // supplies its own add-to-cart handler, which MenuProductView wraps in
                        // its own DebouncedClicksWrapper.
                        priceButtonContainer(debouncedSelectClick)
                    }
                } else {
                    // Disabled cards show neither the description nor the price, only the notice
                    // for the current receiving method.
                    DisabledProductViewDescription(receivingMethod)
                }
            }
        }
    }
}

/**
 * Menu variant of ProductView: the same card, but the price button comes from
 * MenuPriceButtonContainer. Its add-to-cart path has its own wrapper with 1000L and shows the
 * "added" overlay after a tap.
 */
@Composable
fun MenuProductView(
    product: Product,
    uiFavoriteState: UIFavoriteState,
    productFilters: List<ProductFilter>,
    imageResId: Int,
    isEnabled: Boolean,
    receivingMethod: ReceivingMethod,
    onSelect: () -> Unit,
    onAddToCart: () -> Unit,
    onFavoriteStateChanged: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The container lambda wraps only onAddToCart in its own DebouncedClicksWrapper. The select
    // callback arrives already wrapped from ProductView.
    ProductView(
        product = product,
        uiFavoriteState = uiFavoriteState,
        productFilters = productFilters,
        imageResId = imageResId,
        isEnabled = isEnabled,
        receivingMethod = receivingMethod,
        onSelect = onSelect,
        modifier = modifier,
        onAddToCart = onAddToCart,
        onFavoriteStateChanged = onFavoriteStateChanged,
        priceButtonContainer = { onDebouncedSelectClick ->
            DebouncedClicksWrapper(1000L, onAddToCart) { debouncedAddToCartClick ->
                MenuPriceButtonContainer(
                    product.variantsDependableData,
                    onDebouncedSelectClick,
                    debouncedAddToCartClick,
                    modifier = Modifier.padding(top = 12.dp),
                )
            }
        }
    )
}

/**
 * Price button used when no custom container is given. A free product shows the free label;
 * otherwise the formatted price goes into one of two templates, depending on whether there are
 * multiple variants. A tap opens selection when the product has variants and adds straight to the
 * cart when it has none.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun DefaultPriceButtonContainer(
    data: Product.VariantsDependableData,
    onSelect: () -> Unit,
    onAddToCart: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val formattedPrice = NumberFormatUtils.formatPrice(price = data.price)
    val priceTitle = if (data.isFree) {
        stringResource(id = R.string.sale_free)
    } else {
        val resId = if (data.isMultipleVariants) {
            R.string.menu_title_price
        } else {
            R.string.menu_title_no_variants_price
        }
        stringResource(id = resId, formattedPrice)
    }
    // Turning off the minimum interactive size enforcement stops Material from enlarging the
    // TextButton's touch target to its minimum, so the 32 dp height set in PriceButton stays as
    // drawn.
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        Box {
            // buttonEnabled is fixed to true here because availability is handled one level up:
            // disabled cards never render this container.
            PriceButton(
                text = priceTitle,
                textColor = ColorJasper,
                buttonColor = ColorMistyRose,
                buttonEnabled = true,
                onClick = if (data.hasVariants) onSelect else onAddToCart,
                modifier = modifier,
            )
        }
    }
}

/**
 * Same label and branching as DefaultPriceButtonContainer. For products without variants it also
 * stacks a green, non-clickable "added" button over the price button inside the Box.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun MenuPriceButtonContainer(
    data: Product.VariantsDependableData,
    onSelect: () -> Unit,
    onAddToCart: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val formattedPrice = NumberFormatUtils.formatPrice(price = data.price)
    val priceTitle = if (data.isFree) {
        stringResource(id = R.string.sale_free)
    } else {
        val resId = if (data.isMultipleVariants) {
            R.string.menu_title_price
        } else {
            R.string.menu_title_no_variants_price
        }
        stringResource(id = resId, formattedPrice)
    }
    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
        // Remembered inside the provider, so it survives recomposition of this container. It
        // starts false, a cart tap sets it true, and AnimatablePriceButton's callback sets it back
        // to false.
        var isAddedButtonVisible by remember { mutableStateOf(false) }

        Box {
            PriceButton(
                text = priceTitle,
                textColor = ColorJasper,
                buttonColor = ColorMistyRose,
                buttonEnabled = true,
                onClick = {
                    if (data.hasVariants) {
                        // Products with variants never set the flag, and their overlay is not
                        // composed at all.
                        onSelect()
                    } else {
                        onAddToCart()
                        // The flag is set right after the cart callback, so the overlay starts
                        // expanding on the same tap.
                        isAddedButtonVisible = true
                    }
                },
                modifier = modifier,
            )

            // "added" button slides over the price button after adding to cart
            if (!data.hasVariants) {
                // The overlay gets the same modifier as the price button, including its 12 dp top
                // padding. Inside the Box it therefore sits exactly on the price button and covers
                // it from the start edge as it grows.
                AnimatablePriceButton(
                    isAddedButtonVisible,
                    { isAddedButtonVisible = it },
                    modifier
                )
            }
        }
    }
}

/**
 * Shared pill-shaped text button: a 10 dp rounded background, a fixed 32 dp height, a width of at
 * least 70 dp and a single centered line of text.
 */
@Composable
private fun PriceButton(
    text: String,
    textColor: Color,
    buttonEnabled: Boolean,
    buttonColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TextButton(
        modifier = modifier
            .background(buttonColor, RoundedCornerShape(10.dp))
            .height(32.dp)
            .widthIn(min = 70.dp),
        onClick = onClick,
        enabled = buttonEnabled,
    ) {
        // maxLines = 1 keeps a long label from growing the button past its fixed height.
        Text(
            modifier = Modifier.padding(horizontal = 6.dp),
            text = text,
            color = textColor,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.SemiBold,
            fontSize = 12.sp,
            letterSpacing = 0.sp,
            lineHeight = 14.sp,
            maxLines = 1,
        )
    }
}

/**
 * Shows the "added" button while animationState is true. It expands from the start edge and
 * shrinks back toward it over UIProductAnimationSettings.ANIMATION_TIME. Once the enter animation
 * has finished, it asks the parent to change the state back through animatablePriceButtonReset.
 */
@Composable
private fun AnimatablePriceButton(
    animationState: Boolean,
    onChangeAnimationState: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The reset is launched in this scope rather than in the LaunchedEffect's own. As a result it
    // is not cancelled when isAnimEnterEnded flips back during the exit animation, and it lasts
    // until this composable leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Local flag read by the LaunchedEffect below. It is true only while the content is fully
    // shown and the transition is idle.
    var isAnimEnterEnded by remember { mutableStateOf(false) }

    val duration: Int = UIProductAnimationSettings.ANIMATION_TIME
    // Remembered so the same spec object is reused across recompositions. Enter and exit share it,
    // so both take the same time.
    val sizeAnimationSpec: TweenSpec<IntSize> = remember { tween(duration) }

    AnimatedVisibility(
        visible = animationState,
        enter = expandHorizontally(
            expandFrom = Alignment.Start,
            animationSpec = sizeAnimationSpec
        ),
        exit = shrinkHorizontally(
            shrinkTowards = Alignment.Start,
            animationSpec = sizeAnimationSpec
        ),
    ) {
        // Recomputed on every composition of the content. During enter the transition is running,
        // so the flag is false; it turns true once the transition settles at Visible. It drops
        // back to false when the exit starts, because the transition runs again. After the exit
        // ends the content leaves composition and the flag keeps that last value, false.
        isAnimEnterEnded = transition.currentState == EnterExitState.Visible && !transition.isRunning

        // The button is disabled and has an empty click handler, so the overlay never triggers
        // anything itself.
        PriceButton(
            stringResource(id = R.string.cart_recommend_added_button),
            ColorWhite,
            false,
            ColorYellowGreen,
            {},
            modifier
        )
    }

    // Keyed on the settled flag, so the reset starts once per completed entry, not on every
    // recomposition: a second after the "added" button has expanded, the parent's flag is cleared
    // and the price button shows again.
    LaunchedEffect(isAnimEnterEnded) {
        // The effect also runs with false, on first composition and whenever the flag clears. This
        // check keeps those runs from scheduling a reset.
        if (isAnimEnterEnded) {
            coroutineScope.launch {
                animatablePriceButtonReset(onChangeAnimationState)
            }
        }
    }
}

/**
 * Product picture with a fallback: while loading and on a load error, the local drawable
 * imageResId is shown instead of the remote image. Filter badges are drawn in the top-start corner
 * when there are any.
 */
@Composable
private fun ProductImage(
    imageUrl: String,
    imageResId: Int,
    productFilters: List<ProductFilter>,
    alpha: Float,
    modifier: Modifier = Modifier,
) {
    val contentScale: ContentScale = ContentScale.Fit

    Box {
        // The image is always a 122 dp square with 10 dp corners. The alpha chosen in ProductView
        // is passed straight through here.
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = "product image",
            loading = { PizzaPreview(imageResId = imageResId) },
            error = { PizzaPreview(imageResId = imageResId) },
            modifier = modifier
                .size(122.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentScale = contentScale,
            alpha = alpha,
        )

        // This returns from ProductImage itself, because Box's content lambda is inline. The image
        // is already placed, so only the badge column is skipped.
        if (productFilters.isEmpty()) return

        Box {
            FiltersColumn(
                productFilters = productFilters,
                modifier = Modifier.align(Alignment.TopStart),
            )
        }
    }
}

/**
 * Local placeholder image that fills the width it is given, with 15 dp corners. ProductImage uses
 * it for both its loading and error slots.
 */
@Composable
fun PizzaPreview(imageResId: Int) {
    val contentScale: ContentScale = ContentScale.FillWidth

    Image(
        painter = painterResource(id = imageResId),
        contentDescription = "product image",
        modifier = Modifier.clip(RoundedCornerShape(15.dp)),
        contentScale = contentScale
    )
}

@Composable
private fun FiltersColumn(
    productFilters: List<ProductFilter>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Badges stack top to bottom in list order, 4 dp apart. A filter with a blank imageUrl
        // gets no badge and leaves no gap; for example, the first preview passes two filters with
        // empty image URLs, so its column stays empty.
        for (filter in productFilters) {
            if (filter.imageUrl.isNotBlank()) {
                // A 24 dp white circle behind a 20 dp icon leaves a 2 dp white rim on every side.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(24.dp)
                        .background(color = ColorWhite),
                    contentAlignment = Alignment.Center,
                ) {
                    AsyncImage(
                        model = filter.imageUrl,
                        contentDescription = "product image",
                        modifier = Modifier.size(20.dp),
                        contentScale = ContentScale.FillWidth,
                    )
                }
            }
        }
    }
}

/**
 * Heart toggle: a progress indicator while the favorite state is loading, otherwise a clickable
 * icon whose drawable and tint follow the state. The icon only reports the tap; the new state has
 * to come back in through state.
 */
@Composable
private fun LikeButton(
    state: UIFavoriteState,
    onFavoriteStateChanged: () -> Unit,
    modifier: Modifier = Modifier,
) {
    when (state) {
        // The indicator takes the same modifier as the icon, so it fills the same 20 dp spot, and
        // no taps are handled while loading.
        UIFavoriteState.Loading -> {
            MainProgressIndicator(modifier = modifier)
        }

        else -> {
            Icon(
                painter = painterResource(
                    id = when (state) {
                        // Any state other than Favorite, including NonFavorite, gets the empty heart
                        // and the neutral tint.
                        UIFavoriteState.NonFavorite -> R.drawable.ic_favorite_empty
                        UIFavoriteState.Favorite -> R.drawable.ic_favorite
                        else -> R.drawable.ic_favorite_empty
                    }
                ),
                contentDescription = "like button",
                modifier = modifier
                    .clickable(enabled = true,
                        onClick = { onFavoriteStateChanged() }),
                tint = when (state) {
                    UIFavoriteState.NonFavorite -> ColorCadetBlue
                    UIFavoriteState.Favorite -> ColorJasper
                    else -> ColorCadetBlue
                }
            )
        }
    }
}

/**
 * Notice for a disabled card: a pink attention prefix followed by a method-specific explanation,
 * then a smaller semibold label below. For ReceivingMethod.Unknown, both method-specific parts use
 * R.string.empty_string_label.
 */
@Composable
private fun DisabledProductViewDescription(method: ReceivingMethod) {
    val legalityAttention = buildAnnotatedString {
        withStyle(style = SpanStyle(color = ColorCarminePink)) {
            append(stringResource(id = R.string.menu_product_disabled_attention))
        }
        // The space separates the pink prefix from the explanation within the same paragraph.
        append(" ")
        append(
            stringResource(
                id = when (method) {
                    ReceivingMethod.Unknown -> R.string.empty_string_label
                    ReceivingMethod.Pickup -> R.string.menu_product_disabled_by_pickup_description
                    ReceivingMethod.Delivery -> R.string.menu_product_disabled_by_delivery_description
                }
            )
        )
    }
    Text(
        text = legalityAttention,
        color = ColorDavysGrey,
        fontSize = 12.sp,
        modifier = Modifier.padding(0.dp, 5.dp, 0.dp, 0.dp),
        fontWeight = FontWeight.Normal,
        letterSpacing = 0.sp,
        lineHeight = 14.sp,
    )

    // Because this when is used as an expression with no else branch, it must cover every
    // ReceivingMethod value. Adding a value therefore requires a branch here and in the when
    // above.
    Text(
        text = stringResource(
            id = when (method) {
                ReceivingMethod.Unknown -> R.string.empty_string_label
                ReceivingMethod.Pickup -> R.string.menu_product_disabled_by_pickup_label
                ReceivingMethod.Delivery -> R.string.menu_product_disabled_by_delivery_label
            }
        ),
        color = ColorDavysGrey,
        fontSize = 10.sp,
        modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 0.dp),
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.sp,
        lineHeight = 13.sp,
    )
}

// The sample product both previews show.
private val previewProduct = Product(
    id = 1L,
    name = "ProductName",
    description = "desc",
    imageUrl = "ProductImageUrl",
    variantsDependableData = Product.VariantsDependableData(
        id = 1L,
        price = 299.99f,
        receivingMethods = listOf(),
        inaccessibleShops = listOf(),
        hasVariants = false,
        isMultipleVariants = false,
        isFree = false,
    ),
    position = 0,
    isFavorite = false,
    isPromoted = false,
    categories = listOf(ProductCategory(1L, "cat1", "", 0, false)),
)

/**
 * Preview of an enabled card with two filters and an empty heart. Both filters have blank image
 * URLs, so no badges appear. The sample product has no variants, so its price button would add to
 * the cart.
 */
@Preview(showBackground = false)
@Composable
private fun ProductViewPreview() {
    TickTimeTheme {
        ProductView(
            product = previewProduct,
            uiFavoriteState = UIFavoriteState.NonFavorite,
            productFilters = listOf(
                ProductFilter(1L, "test1", "", 0, ""),
                ProductFilter(2L, "test2", "", 1, ""),
            ),
            imageResId = R.drawable.pizza_special,
            isEnabled = true,
            receivingMethod = ReceivingMethod.Pickup,
            onSelect = {},
            onAddToCart = {},
            onFavoriteStateChanged = {},
        )
    }
}

/**
 * Same card in the Favorite state with no filters. The heart is filled, and ProductImage returns
 * before it builds the badge column.
 */
@Preview(showBackground = false)
@Composable
private fun ProductViewPreviewFavorite() {
    TickTimeTheme {
        ProductView(
            product = previewProduct,
            uiFavoriteState = UIFavoriteState.Favorite,
            productFilters = listOf(),
            imageResId = R.drawable.pizza_special,
            isEnabled = true,
            receivingMethod = ReceivingMethod.Pickup,
            onSelect = {},
            onAddToCart = {},
            onFavoriteStateChanged = {},
        )
    }
}

/*
 * Draws the app's Compose top bar, whose title row stacks an optional receiving-details label, a
 * centred title and a cart price label, with a configurable actions icon. The public entry points
 * read cart price, product quantity, receiving details and authorization from the injected
 * TopBarViewModel's state and pass them into TickTimeTopBarContent, which lays out Material's
 * TopAppBar. TickTimeTopBar picks a plain or an animated version from the settings' bar type. The
 * animated version keeps its own displayed copies of price and quantity and moves them toward the
 * incoming values with coroutines started from a LaunchedEffect. Only the first values seen after
 * it enters composition are copied in without animating.
 */
package ru.valdazo.ticktime.presentation.views.topbar

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.ColorJasper
import ru.valdazo.ticktime.presentation.theme.ColorWhite
import ru.valdazo.ticktime.presentation.theme.TickTimeTheme
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarActionsIcon
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarNavigationIcon
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarSettings
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarType
import ru.valdazo.ticktime.utils.NumberFormatUtils
import kotlin.math.max

/**
 * Fixed TopBar widget.
 * @param viewModel Common business logic for top bar.
 * @param topBarSettings settings of top bar type, title, navigation icon and top bar actions icon.
 * @param onNavigateToCart Provides top bar to navigate to shopping cart.
 * @param onNavigateBack Handles back navigation from selected screen.
 * @param onNavigateToSelectReceivingMethod Provides navigation to Receiving method selection screen.
 */
@Suppress("KotlinConstantConditions")
@Composable
fun TickTimeTopBar(
    viewModel: TopBarViewModel = hiltViewModel(),
    topBarSettings: TopBarSettings,
    onNavigateToCart: () -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToSelectReceivingMethod: () -> Unit,
) {
    // The view model's state is read through value at each use, so every argument below reflects
    // the same current state object.
    val state = viewModel.state
    // The bar type is cast to VisibleGroup. Only its Animatable and Static members draw a bar, and
    // the else branch draws nothing.
    when (topBarSettings.topBarType as TopBarType.VisibleGroup) {
        // The animated path builds its own CartButton internally, so it takes the raw quantity and
        // cart callback instead of a cartButton slot.
        TopBarType.VisibleGroup.Animatable -> {
            TickTimeAnimatableTopBarContent(
                title = stringResource(topBarSettings.titleId),
                cartPrice = state.value.cartPrice,
                productsQuantity = state.value.productsQuantity,
                topBarNavigationIcon = topBarSettings.navigationIcon,
                isAddedProductHasVariants = state.value.isAddedProductHasVariants,
                receivingDetails = state.value.receivingDetails,
                isAuthorized = state.value.isAuthorized,
                isPriceLabelAvailable = topBarSettings.actionsIcon == TopBarActionsIcon.CartIcon,
                onNavigateToCart = onNavigateToCart,
                onNavigateBack = onNavigateBack,
                onReceivingMethodLabelClicked = onNavigateToSelectReceivingMethod
            )
        }
        // The static path routes the actions icon through ActionsIconWrapper, so the slot may hold
        // the cart, an exit icon or an empty placeholder, depending on the settings.
        TopBarType.VisibleGroup.Static -> {
            TickTimeTopBarContent(
                title = stringResource(topBarSettings.titleId),
                cartPrice = state.value.cartPrice,
                topBarNavigationIcon = topBarSettings.navigationIcon,
                receivingDetails = state.value.receivingDetails,
                isAuthorized = state.value.isAuthorized,
                isPriceLabelAvailable = topBarSettings.actionsIcon == TopBarActionsIcon.CartIcon,
                onNavigateBack = onNavigateBack,
                onReceivingMethodLabelClicked = onNavigateToSelectReceivingMethod,
                cartButton = {
                    ActionsIconWrapper(
                        topBarSettings.actionsIcon,
                        state.value.productsQuantity,
                        onNavigateToCart
                    )
                }
            )
        }
        else -> {}
    }
}

/**
 * Top bar with static content and a configurable actions icon.
 */
@Suppress("KotlinConstantConditions")
@Composable
fun StaticTypeTopBar(
    viewModel: TopBarViewModel = hiltViewModel(),
    title: String,
    topBarNavigationIcon: TopBarNavigationIcon? = null,
    topBarActionsIcon: TopBarActionsIcon,
    onActionsIconClick: () -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToSelectReceivingMethod: () -> Unit = {}
) {
    // It uses the same content as the static branch of TickTimeTopBar, but title and icons come
    // from arguments, and the actions click goes to whichever icon is chosen.
    val state = viewModel.state
    TickTimeTopBarContent(
        title = title,
        cartPrice = state.value.cartPrice,
        topBarNavigationIcon = topBarNavigationIcon,
        receivingDetails = state.value.receivingDetails,
        isAuthorized = state.value.isAuthorized,
        isPriceLabelAvailable = topBarActionsIcon == TopBarActionsIcon.CartIcon,
        onNavigateBack = onNavigateBack,
        onReceivingMethodLabelClicked = onNavigateToSelectReceivingMethod,
        cartButton = {
            ActionsIconWrapper(topBarActionsIcon, state.value.productsQuantity, onActionsIconClick)
        }
    )
}

/**
 * It maps the actions icon setting to its composable. The click callback reaches only the cart and
 * exit buttons, and any value not matched below renders nothing.
 */
@Suppress("KotlinConstantConditions")
@Composable
private fun ActionsIconWrapper(
    topBarActionsIcon: TopBarActionsIcon, quantity: Int, onActionsIconClick: () -> Unit
) {
    when (topBarActionsIcon) {
        // EmptyButton keeps the same end padding and 34 by 29 dp box as CartButton, so the actions
        // slot is as wide as when the cart is shown.
        TopBarActionsIcon.EmptyIcon -> EmptyButton()
        TopBarActionsIcon.CartIcon -> CartButton(quantity, onActionsIconClick)
        is TopBarActionsIcon.ExitIconGroup -> ExitButton(topBarActionsIcon.color, onActionsIconClick)
        else -> {}
    }
}

/**
 * Static toolbar drawing directly invoked from another composables and also used in non-animated
 * state by [TickTimeTopBar].
 * */
@Composable
internal fun TickTimeTopBarContent(
    title: String,
    cartPrice: Float,
    topBarNavigationIcon: TopBarNavigationIcon? = null,
    receivingDetails: ReceivingDetails?,
    isAuthorized: Boolean,
    isPriceLabelAvailable: Boolean,
    onNavigateBack: () -> Unit,
    onReceivingMethodLabelClicked: () -> Unit,
    cartButton: @Composable () -> Unit,
) {
    // The currency suffix is appended after the formatted number in the price label below.
    val priceCurrency = stringResource(id = R.string.price_currency)
    // Keyed on cartPrice, so formatting reruns only when the price changes. Negative prices are
    // clamped first, so -5f is formatted as 0f.
    val price = remember(cartPrice) {
        NumberFormatUtils.formatPrice(max(cartPrice, 0f))
    }
    TopAppBar(
        title = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted Box fills the width left by the navigation and actions slots. Its
                // children are layered in one box, aligned start, centre and end, rather than laid
                // out in sequence.
                Box(Modifier.weight(1f)) {
                    // The receiving-details label appears only when the navigation setting is
                    // exactly ReceivingDetailsLabel. The label sits at the start edge under the
                    // same box as the title.
                    if (topBarNavigationIcon == TopBarNavigationIcon.TitleNavigationGroup.ReceivingDetailsLabel) ReceivingDetailsLabel(
                        details = receivingDetails,
                        isAuthorized = isAuthorized,
                        onLabelClicked = onReceivingMethodLabelClicked,
                        modifier = Modifier.align(Alignment.CenterStart)
                    )
                    // The title is centred in the whole box, and TopBarTitleWrapper's spacer
                    // shifts it sideways to balance the navigation icon.
                    Row(modifier = Modifier.align(Alignment.Center)) {
                        TopBarTitleWrapper(
                            titleContent = {
                                TickTimeTitleContent(title = title)()
                            },
                            topBarNavigationIcon = topBarNavigationIcon
                        )
                    }

                    // The price label needs both the cart actions icon and a positive price, so a
                    // zero or negative total hides it even though the formatted value is clamped.
                    if (isPriceLabelAvailable && cartPrice > 0f) {
                        Text(
                            text = "$price $priceCurrency",
                            modifier = Modifier.align(Alignment.CenterEnd),
                            color = ColorDavysGrey,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        },
        navigationIcon = when (topBarNavigationIcon) {
            // Only BackButton supplies a navigation lambda. Every other setting, including null,
            // passes null, so TopAppBar gets no navigation content.
            TopBarNavigationIcon.NavigationIconGroup.BackButton ->  {
                {
                    DefaultBackButton(onNavigateBack)
                } }

            else -> null
        },
        actions = {
            cartButton()
        },
        backgroundColor = MaterialTheme.colors.surface
    )
}

/**
 * It places a spacer to offset the centred title. For a NavigationIconGroup icon, the spacer goes
 * after the title with the icon's spacerWidth. Otherwise it goes before the title, using the
 * icon's spacerWidth or 36 dp when there is no icon.
 */
@Composable
private fun TopBarTitleWrapper(
    titleContent: @Composable () -> Unit,
    topBarNavigationIcon: TopBarNavigationIcon?
) {
    when (topBarNavigationIcon) {
        is TopBarNavigationIcon.NavigationIconGroup -> {
            titleContent()
            Spacer(Modifier.width(topBarNavigationIcon.spacerWidth))
        }
        else -> {
            Spacer(Modifier.width(topBarNavigationIcon?.spacerWidth ?: 36.dp))
            titleContent()
        }
    }
}

/**
 * It is an invisible placeholder with CartButton's padding and size, so the title box keeps the
 * same width when no action is shown.
 */
@Composable
private fun EmptyButton() {
    Box(
        modifier = Modifier
            .padding(end = 17.dp)
            .size(width = 34.dp, height = 29.dp)
    )
}

/**
 * Static cart button component used by [TickTimeTopBarContent] as actions icon.
 * @param productsQuantity product quantity counter.
 * @param onClick cart navigation callback.
 * */
@Composable
internal fun CartButton(
    productsQuantity: Int,
    onClick: () -> Unit,
    iconScale: Float = 1f,
    iconRotation: Float = 0f,
    counterScale: Float = 1f
) {
    // The 34 by 29 dp box holds the centred cart icon and overlays the counter badge on its
    // top-end corner.
    Box(
        modifier = Modifier
            .padding(end = 17.dp)
            .size(width = 34.dp, height = 29.dp)
    ) {
        IconButton(
            onClick = onClick, modifier = Modifier
                .align(Alignment.Center)
                .size(25.dp)
        ) {
            // Scale and rotation come from the caller. They default to 1 and 0 for the static bar,
            // and are driven by Animatable values in the animated bar.
            Icon(
                painterResource(R.drawable.ic_top_bar_cart),
                contentDescription = "cart button",
                modifier = Modifier
                    .size(24.dp)
                    .scale(iconScale)
                    .rotate(iconRotation),
                tint = ColorDavysGrey
            )
        }
        // The badge appears only for a positive quantity. Scale is applied before size, so
        // counterScale grows or shrinks the whole 20 dp circle, text included.
        if (productsQuantity > 0) Box(
            modifier = Modifier
                .scale(counterScale)
                .size(20.dp)
                .align(Alignment.TopEnd)
                .background(color = ColorJasper, shape = CircleShape)
        ) {
            Text(
                text = productsQuantity.toString(),
                modifier = Modifier.align(Alignment.Center),
                color = ColorWhite,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 12.sp,
                letterSpacing = 0.sp
            )
        }
    }
}

/**
 * The icon tint comes from the ExitIconGroup setting's color, passed by ActionsIconWrapper.
 */
@Composable
private fun ExitButton(
    color: Color,
    onClick: () -> Unit
) {
    IconButton(onClick = onClick) {
        Icon(
            painterResource(R.drawable.ic_exit),
            contentDescription = "exit button",
            tint = color
        )
    }
}

/**
 * It is a standalone back button whose icon content is the shared backIcon lambda. Only the click
 * handler is supplied here.
 */
@Composable
fun TopBarBackButton(onClick: () -> Unit) {
    IconButton(onClick = onClick, content = ComposableSingletonsTickTimeTopBarKt.backIcon)
}

/**
 * Handles cart price and product quantity changes to provide animation effects on cart icon,
 * price label and product quantity counter. The first values after the top bar is (re)created,
 * as well as products with variants, are shown without animation.
 * */
@Composable
private fun TickTimeAnimatableTopBarContent(
    title: String,
    cartPrice: Float,
    productsQuantity: Int,
    topBarNavigationIcon: TopBarNavigationIcon? = null,
    isAddedProductHasVariants: Boolean,
    receivingDetails: ReceivingDetails?,
    isAuthorized: Boolean,
    isPriceLabelAvailable: Boolean,
    onNavigateToCart: () -> Unit,
    onNavigateBack: () -> Unit,
    onReceivingMethodLabelClicked: () -> Unit,
) {
    // Remembered like the values below, so it resets with them. It stays false only until the
    // first effect run. That run copies values without animating, so a freshly shown bar never
    // animates from zero.
    val isTopBarRedrawing = remember {
        mutableStateOf(false)
    }
    // This is the price shown in the label, not the incoming value. It starts at 0 and is
    // overwritten on the first effect run.
    val animatedCartPrice = remember {
        mutableFloatStateOf(0f)
    }
    val animatedProductsQuantity = remember {
        mutableIntStateOf(0)
    }
    // It is held in state and passed by reference to each animate helper, which read their timing
    // and target values from it.
    val animationSettings = remember {
        mutableStateOf(TickTimeAnimationSettings())
    }
    // The icon and counter Animatables start at the settings' defaults. CartButton reads their
    // value on each frame while an animation runs.
    val iconScale = remember {
        Animatable(animationSettings.value.defaultScale)
    }
    val iconRotation = remember {
        Animatable(animationSettings.value.defaultIconRotation)
    }
    val counterScale = remember {
        Animatable(animationSettings.value.defaultScale)
    }
    // This scope belongs to the composition, not to the effect. A key change cancels only the
    // effect body, for example a pending delay, while animations already launched here keep
    // running.
    val coroutineScope = rememberCoroutineScope()

    // Animated copies are passed instead of the incoming cartPrice and productsQuantity, so the
    // price label and badge show the animated values.
    TickTimeTopBarContent(
        title = title,
        cartPrice = animatedCartPrice.floatValue,
        topBarNavigationIcon = topBarNavigationIcon,
        receivingDetails = receivingDetails,
        isAuthorized = isAuthorized,
        isPriceLabelAvailable = isPriceLabelAvailable,
        onNavigateBack = onNavigateBack,
        onReceivingMethodLabelClicked = onReceivingMethodLabelClicked,
        cartButton = {
            CartButton(
                productsQuantity = animatedProductsQuantity.intValue,
                onClick = onNavigateToCart,
                iconScale = iconScale.value,
                iconRotation = iconRotation.value,
                counterScale = counterScale.value
            )
        }
    )

    // Keyed on productsQuantity and cartPrice. A change in either restarts this block, so the
    // shown price follows the current total even when the quantity stays the same.
    LaunchedEffect(productsQuantity, cartPrice) {
        // A negative quantity leaves the displayed price and count at their last values.
        if (productsQuantity < 0) return@LaunchedEffect

        // Changes after the first run are animated unless the added product has variants. In that
        // case the values are copied directly, as on first display.
        if (isTopBarRedrawing.value && !isAddedProductHasVariants) {
            coroutineScope.launch {
                // The counter and price animations start at once, in parallel, in the composition
                // scope.
                animateProductsQuantity(
                    productsQuantity,
                    counterScale,
                    animationSettings,
                    animatedProductsQuantity
                )
            }
            coroutineScope.launch {
                animateCartPrice(cartPrice, animationSettings, animatedCartPrice)
            }
            // The icon's scale and rotation begin only after startAnimationDelay. If the keys
            // change during this wait, the effect restarts and these two launches are skipped.
            delay(animationSettings.value.startAnimationDelay)
            coroutineScope.launch {
                animateIconScale(iconScale, animationSettings)
            }
            coroutineScope.launch {
                animateIconRotation(iconRotation, animationSettings)
            }
        } else {
            // On the first run the values are copied as they are. For example, quantity 3 and
            // price 500 appear immediately, and a later change to 4 items is animated.
            animatedCartPrice.floatValue = cartPrice
            animatedProductsQuantity.intValue = productsQuantity
            if (!isTopBarRedrawing.value) isTopBarRedrawing.value = true
        }
    }
}

/**
 * The preview renders the shared previewTopBarContent lambda inside the app theme.
 */
@Preview
@Composable
private fun TickTimeTopBarContentPreview() {
    TickTimeTheme {
        ComposableSingletonsTickTimeTopBarKt.previewTopBarContent()
    }
}

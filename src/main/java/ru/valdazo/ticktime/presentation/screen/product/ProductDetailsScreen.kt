/*
 * Builds the product details screen. ProductDetailsScreen reads the view model's state and picks
 * between a spinner, the details content and an error screen with retry. It lays the add-to-cart
 * bar over the content and turns one-off effects from the view model into two dialogs.
 * ProductDetailsContent turns that state into a lazy list plus a floating top bar, and the
 * composables below draw its parts. User actions go back up as view model method references; the
 * view model recomputes state, and the screen recomposes from it.
 */
package ru.valdazo.ticktime.presentation.screen.product

import ru.valdazo.ticktime.presentation.screen.salesFlow.saleProduct.AddToSale
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.SubcomposeAsyncImage
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.data.entity.local.product.productDetails.DetailsProductArguments
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetails
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsInnerProduct
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsOption
import ru.valdazo.ticktime.extension.pxToDp
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorLightGray200
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState
import ru.valdazo.ticktime.presentation.uientity.UIOptionType
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.FilterView
import ru.valdazo.ticktime.presentation.views.HeaderLabel
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator
import ru.valdazo.ticktime.presentation.views.NormalTextLabel
import ru.valdazo.ticktime.presentation.views.QuantityPicker
import ru.valdazo.ticktime.presentation.views.SmallTextLabel
import ru.valdazo.ticktime.presentation.views.topbar.dialogs.TwoButtonsDialog
import ru.valdazo.ticktime.utils.NumberFormatUtils

/**
 * Product details opened from the menu or the cart. The product is loaded once per view model
 * from detailsProductArguments, which limits the variants offered; the bar at the bottom adds the
 * configured product to the cart and goes back.
 */
@Composable
fun ProductDetailsScreen(
    detailsProductArguments: DetailsProductArguments?,
    popBackStack: () -> Unit,
    viewModel: ProductDetailsViewModel = hiltViewModel(),
) {
    // Height of the add-to-cart bar in pixels, used as bottom padding of the content.
    var addToCartSize by remember { mutableStateOf(IntSize.Zero) }
    // Reading state through the delegate subscribes this composable, so every new state from the
    // view model recomposes the screen.
    val state by viewModel.state
    val productDetails = state.productDetails
    // The dialog flags and the error message are saveable, so a dialog that is open stays open
    // after a configuration change or process recreation.
    var showNotAuthorizedDialog by rememberSaveable(init = ProductDetailsFlagState())
    var showServerError by rememberSaveable(init = ProductDetailsErrorFlagState())
    var serverErrorMessage by rememberSaveable(init = ServerErrorMessageState())

    // Confirm and dismiss both clear the flag, so either one closes the dialog on the next
    // recomposition.
    if (showServerError) {
        TwoButtonsDialog(
            confirmButtonText = stringResource(id = R.string.action_ok),
            onConfirm = { showServerError = false },
            onDismissRequest = { showServerError = false },
            title = stringResource(id = R.string.warning_header),
            text = serverErrorMessage,
        )
    }
    // Shown only when an effect sets the flag; the user clears it here the same way.
    if (showNotAuthorizedDialog) {
        TwoButtonsDialog(
            confirmButtonText = stringResource(id = R.string.action_ok),
            onConfirm = { showNotAuthorizedDialog = false },
            onDismissRequest = { showNotAuthorizedDialog = false },
            title = stringResource(id = R.string.menu_not_authorized_title),
            subTitle = stringResource(id = R.string.menu_not_authorized_sub_title),
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The padding is the bar's measured pixel height turned into dp, so the last list items
        // can scroll up above the bar instead of ending under it. The height is zero until the bar
        // has been placed once.
        Column(modifier = Modifier.padding(bottom = addToCartSize.height.pxToDp())) {
            // isLoading is checked first, so the spinner wins even while older details are still
            // in state. The content shows only when loading has finished with details, and
            // anything else falls to the error screen, whose retry repeats the load with the same
            // arguments.
            when {
                state.isLoading -> MainProgressIndicator(modifier = Modifier.fillMaxSize())

                productDetails != null -> ProductDetailsContent(
                    product = productDetails,
                    uiFavoriteState = state.uiFavoriteState,
                    options = state.options,
                    selectedProduct = state.selectedProduct,
                    selectableOptions = state.selectableOptions,
                    ingredientsForAdd = state.ingredientsForAdd,
                    ingredientsForRemove = state.ingredientsForRemove,
                    filters = state.filters,
                    selectProductOption = viewModel::selectOption,
                    changeIngredientForAddAmount = viewModel::changeIngredientForAddAmount,
                    changeIngredientForRemoveSelection = viewModel::changeIngredientForRemoveSelection,
                    setFavorite = viewModel::changeFavoriteState,
                    popBackStack = popBackStack
                )

                else -> ErrorScreen { viewModel.refresh(detailsProductArguments) }
            }
        }

        // Uses the same condition as the content branch, so the bar appears only together with the
        // loaded product.
        if (!state.isLoading && productDetails != null) {
            // The price shown is cost per unit times quantity: 450 per unit with quantity 3 shows
            // 1350. addToCart is called before popBackStack, so the add is requested while this
            // screen and its view model are still on the stack.
            AddToSale(
                quantity = state.totalQuantity,
                maxQuantity = state.maxQuantity,
                totalPrice = state.costPerUnit * state.totalQuantity,
                isFree = false,
                isEnabled = state.isButtonEnabled,
                receivingMethod = state.receivingMethod,
                onQuantityChanged = viewModel::changeTotalQuantity,
                onAddToSale = {
                    // As the sale product screen does: back to where it was opened from after the add.
                    viewModel.addToCart()
                    popBackStack()
                },
                addLabelId = R.string.add_to_cart_first_capital,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onGloballyPositioned { addToCartSize = it.size }
            )
        }
    }

    // Keyed on the view model, this runs once per view model instance and not on every
    // recomposition. Details already loaded are kept and not requested again.
    LaunchedEffect(viewModel) {
        // Loaded details survive recomposition and configuration changes in the view model.
        if (viewModel.state.value.productDetails == null) viewModel.refresh(detailsProductArguments)
        // launchIn(this) collects effects in the LaunchedEffect's coroutine, so collection ends
        // when the screen leaves composition.
        viewModel.effect.onEach {
            // The three lambdas are the only way the effect handler can change the saveable dialog
            // state above.
            handleProductDetailsEffect(
                effect = it,
                onShowNotAuthorizedDialogChanged = { shown -> showNotAuthorizedDialog = shown },
                onServerErrorMessageChanged = { message -> serverErrorMessage = message },
                onServerErrorChanged = { shown -> showServerError = shown }
            )
        }.launchIn(this)
    }
}

/**
 * Description, option rows, ingredients to remove and to add, and nutrition in one list, under a
 * back button and a favourite toggle.
 */
@Composable
fun ProductDetailsContent(
    product: ProductDetails,
    uiFavoriteState: UIFavoriteState,
    options: Map<Long, List<ProductDetailsOption>>,
    selectedProduct: ProductDetailsInnerProduct,
    selectableOptions: List<ProductDetailsOption>,
    ingredientsForAdd: List<PickableIngredient>,
    ingredientsForRemove: List<SelectableIngredient>,
    filters: List<ProductFilter>,
    selectProductOption: (ProductDetailsOption) -> Unit,
    changeIngredientForAddAmount: (Long, Int) -> Unit,
    changeIngredientForRemoveSelection: (Long) -> Unit,
    setFavorite: () -> Unit,
    popBackStack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The Box stacks the top bar over the list, so the back and favourite buttons float over the
    // product image while the list scrolls beneath them.
    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // Each item has a fixed string key, so Compose keeps each item's state attached to the
            // right section when sections appear or disappear.
            item(key = "description", content = ProductDescriptionItem(product, filters, selectedProduct))

            // One row per option group, in the map's iteration order, each keyed by its group id
            // so the keys stay distinct.
            for (option in options.entries) {
                item(
                    key = "option${option.key}",
                    content = OptionsRowItem(option, selectedProduct, selectableOptions, selectProductOption)
                )
            }

            // The remove section is left out entirely when there is nothing to remove, rather than
            // shown with only its title.
            if (ingredientsForRemove.isNotEmpty()) {
                item(
                    key = "ingredientsForRemove",
                    content = IngredientsForRemoveItem(ingredientsForRemove, changeIngredientForRemoveSelection)
                )
            }

            // Same for extra ingredients: an empty list adds no item.
            if (ingredientsForAdd.isNotEmpty()) {
                item(
                    key = "ingredientsForAdd",
                    content = IngredientsForAddItem(ingredientsForAdd, changeIngredientForAddAmount)
                )
            }

            // The nutrition block is added only when isNutritionalValueEmpty reports false.
            if (!product.isNutritionalValueEmpty()) {
                item(key = "nutrition", content = NutritionItem(product))
            }
        }

        // Drawn after the LazyColumn, so it sits on top of it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // clip comes before background and clickable, so both the white fill and the touch
            // ripple are circular.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(colorWhite)
                    .clickable(onClick = popBackStack),
                contentAlignment = Alignment.Center,
            ) {
                // The whole 36dp circle handles the tap, not only the icon inside it.
                BackButtonIcon()
            }

            // This circle has no click handler of its own; only the heart icon inside
            // FavoriteButton reacts.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(colorWhite),
                contentAlignment = Alignment.Center,
            ) {
                // The favourite toggle gets no arguments; the view model decides the new state
                // from the current one.
                FavoriteButton(state = uiFavoriteState, onClick = setFavorite)
            }
        }
    }
}

/**
 * Three looks: Loading shows a 24dp spinner, Favorite a filled heart tinted colorJasper, and every
 * other state an empty heart tinted colorCadetBlue.
 */
@Composable
private fun FavoriteButton(state: UIFavoriteState, onClick: () -> Unit) {
    // While the favourite request runs a progress indicator replaces the heart, so it can't be
    // tapped twice.
    if (state == UIFavoriteState.Loading) {
        MainProgressIndicator(modifier = Modifier.size(24.dp))
        // Returning here keeps the icon and its click handler out of composition while loading.
        return
    }
    val isFavorite = state == UIFavoriteState.Favorite
    Icon(
        painter = painterResource(id = if (isFavorite) R.drawable.ic_favorite else R.drawable.ic_favorite_empty),
        contentDescription = "like button",
        modifier = Modifier.clickable(onClick = onClick),
        tint = if (isFavorite) colorJasper else colorCadetBlue
    )
}

/**
 * Image of the selected variant (the product's own when the variant has none) with the filter
 * badges, then the name, the chosen options with the weight, and the description.
 */
@Composable
internal fun ProductDescription(
    productName: String,
    productDescription: String,
    imageUrl: String,
    filters: List<ProductFilter>,
    selectedProduct: ProductDetailsInnerProduct,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // ifBlank falls back to the product's image, so a variant with an empty or whitespace-only
        // URL shows the product's image instead.
        SubcomposeAsyncImage(
            model = selectedProduct.imageUrl.ifBlank { imageUrl },
            contentDescription = "product image",
            loading = { PizzaLoadingPreview1(it) },
            error = { PizzaErrorPreview1(it) },
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            contentScale = ContentScale.Fit,
        )

        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Filter badges are display-only here: each is drawn unselected and gets no click
            // handler.
            if (filters.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (filter in filters) {
                        FilterView(
                            name = filter.name,
                            imageUrl = filter.imageUrl,
                            isSelected = false,
                            modifier = Modifier.height(32.dp)
                        )
                    }
                }
            }

            HeaderLabel(text = productName)

            // For example "30 см, 650 г"; a product without options shows the weight alone.
            val optionsDescription = UIOptionType.toInnerProductDescription(selectedProduct)
            // The weight always shows, formatted with the nutrition formatter and followed by the
            // gram sign.
            val weight = NumberFormatUtils.formatNutrition(selectedProduct.weight) + " г"
            // A blank options description drops the comma, so only the weight remains.
            SmallTextLabel(
                text = if (optionsDescription.isBlank()) weight else "$optionsDescription, $weight"
            )

            // A blank description adds no label, so no empty gap is left.
            if (productDescription.isNotBlank()) {
                NormalTextLabel(text = productDescription, fontWeight = FontWeight.Normal)
            }
        }
    }
}

/**
 * One option group as a segmented row. The value of the selected variant is highlighted; values
 * that no variant offers together with the current choice are greyed out and can't be tapped.
 */
@Composable
internal fun OptionsRow(
    parentOptions: List<ProductDetailsOption>,
    selectedOptions: List<ProductDetailsOption>,
    selectableOptions: List<ProductDetailsOption>,
    onSelectOption: (ProductDetailsOption) -> Unit,
) {
    // The outer padding is the 16dp screen margin; the grey rounded track is drawn next, and the
    // inner 2dp padding keeps the white selected segment inset within the track.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .background(colorCultured200, RoundedCornerShape(10.dp))
            .padding(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Every segment gets weight 1f, so all values of a group share the row's width equally.
        for (option in parentOptions) {
            // Both checks compare valueId only, not whole option objects.
            val isSelected = selectedOptions.any { it.valueId == option.valueId }
            val isSelectable = selectableOptions.any { it.valueId == option.valueId }
            // A segment is tappable only when it is selectable and not already selected, so
            // tapping the current value does nothing.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(32.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (isSelected) colorWhite else Color.Transparent)
                    .clickable(enabled = isSelectable && !isSelected) { onSelectOption(option) },
                contentAlignment = Alignment.Center,
            ) {
                // The selected value stays dark even when it is missing from selectableOptions;
                // only values that are neither selected nor selectable turn grey.
                Text(
                    text = option.valueName,
                    color = if (isSelectable || isSelected) colorDavysGrey else colorCadetBlue,
                    fontSize = 12.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    letterSpacing = 0.sp,
                    lineHeight = 14.sp,
                )
            }
        }
    }
}

/**
 * Extra ingredients in a row of cards. Each card of a pickable ingredient has a picker from 0 to
 * the ingredient's maximum; onAmountChanged gets the ingredient id and the new amount.
 */
@Composable
internal fun IngredientsForAdd(
    ingredients: List<PickableIngredient>,
    onAmountChanged: (Long, Int) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        NormalTextLabel(
            text = stringResource(id = R.string.title_ingredients_to_add),
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        // Content padding instead of outer padding lets the first card line up with the title yet
        // still scroll to the screen edge.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Items are keyed by ingredient id, so each id may appear only once in the list, as
            // LazyRow requires distinct keys.
            items(ingredients, key = { it.ingredient.id }) { pickable ->
                val ingredient = pickable.ingredient
                // A disabled ingredient is drawn at 40 percent opacity, and any card with an
                // amount above zero gets a 1dp colorJasper border.
                Card(
                    modifier = Modifier
                        .width(112.dp)
                        .alpha(if (pickable.isEnabled) 1f else 0.4f),
                    shape = RoundedCornerShape(15.dp),
                    border = if (pickable.amount > 0) BorderStroke(1.dp, colorJasper) else null,
                    elevation = 0.dp,
                    backgroundColor = colorCultured200,
                ) {
                    Column(
                        modifier = Modifier.padding(8.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        SubcomposeAsyncImage(
                            model = ingredient.imageUrl,
                            contentDescription = "ingredient image",
                            loading = { PizzaLoadingPreview2(it) },
                            error = { PizzaErrorPreview2(it) },
                            modifier = Modifier.size(64.dp),
                            contentScale = ContentScale.Fit,
                        )
                        SmallTextLabel(text = ingredient.name, lineHeight = 12.sp)
                        // The price is shown as an addition: a plus sign, the formatted price and
                        // the currency string.
                        NormalTextLabel(
                            text = "+" + NumberFormatUtils.formatPrice(ingredient.price) + " " +
                                stringResource(id = R.string.price_currency)
                        )
                        // Without a picker a disabled ingredient's amount cannot be changed here;
                        // an enabled one can be set from 0 up to its maxQuantity.
                        if (pickable.isEnabled) {
                            QuantityPicker(
                                quantity = pickable.amount,
                                onQuantityChanged = { onAmountChanged(ingredient.id, it) },
                                minQuantity = 0,
                                maxQuantity = ingredient.maxQuantity,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Ingredients that can be left out; a tap passes the ingredient's group id to
 * onIngredientSelected.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun IngredientsForRemove(
    ingredients: List<SelectableIngredient>,
    onIngredientSelected: (Long) -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        NormalTextLabel(text = stringResource(id = R.string.title_ingredients_to_remove))
        // FlowRow wraps the chips onto new lines when they do not fit one line.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            for (selectable in ingredients) {
                // The callback gets the ingredient's groupId, not its id, so removal is toggled
                // per group.
                IngredientForRemove(
                    name = selectable.ingredient.name,
                    isRemoved = selectable.isSelected,
                    onClick = { onIngredientSelected(selectable.ingredient.groupId) }
                )
            }
        }
    }
}

/**
 * A removed ingredient is struck through and greyed.
 */
@Composable
internal fun IngredientForRemove(
    name: String,
    isRemoved: Boolean,
    onClick: () -> Unit,
) {
    // The border is drawn before clickable and the inner padding comes last, so the ripple stays
    // inside the rounded corners and the padding area is also tappable.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, if (isRemoved) colorCadetBlue else colorDavysGrey, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
    ) {
        Text(
            text = name,
            color = if (isRemoved) colorCadetBlue else colorDavysGrey,
            fontSize = 12.sp,
            letterSpacing = 0.sp,
            lineHeight = 14.sp,
            textDecoration = if (isRemoved) TextDecoration.LineThrough else null,
        )
    }
}

/**
 * Nutrition values per 100 g; missing values are left out. The information icon opens a card that
 * explains them.
 */
@Composable
internal fun Nutrition(
    proteins: Float?,
    fats: Float?,
    carbohydrates: Float?,
    calories: Float?,
) {
    // Plain remember, not saveable, so the information card closes after a configuration change.
    var isInformationShown by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            NormalTextLabel(text = "Пищевая ценность на 100 г")
            Box {
                // Each tap flips the flag, so a second tap on the icon closes the card.
                Icon(
                    painter = painterResource(id = R.drawable.ic_information),
                    contentDescription = "information",
                    modifier = Modifier
                        .size(16.dp)
                        .clickable { isInformationShown = !isInformationShown },
                    tint = colorCadetBlue
                )
                if (isInformationShown) {
                    // The popup is anchored to the Box around the icon. Dismissing it, for example
                    // with a tap outside, clears the flag, and the card gets a setter for the same
                    // flag.
                    Popup(
                        onDismissRequest = { isInformationShown = false },
                        content = ProductDescriptionCard { isInformationShown = it }
                    )
                }
            }
        }

        // Rows follow this fixed order; the labels are literal strings here, not string resources.
        for ((label, value) in listOf(
            "Белки, г" to proteins,
            "Жиры, г" to fats,
            "Углеводы, г" to carbohydrates,
            "Энергетическая ценность, ккал" to calories,
        )) {
            // A missing value skips only its own row, so when all four are null only the header
            // remains.
            if (value == null) continue
            Row(modifier = Modifier.fillMaxWidth()) {
                // The label takes the remaining width, which pushes the value to the right edge.
                SmallTextLabel(text = label, modifier = Modifier.weight(1f))
                SmallTextLabel(text = NumberFormatUtils.formatNutrition(value))
            }
        }
    }
}

/**
 * Content of the information card; the close icon reports false to onInformationShown.
 */
@Composable
internal fun InformationCardContent(onInformationShown: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The text takes the remaining width and wraps, which keeps the close icon at its 16dp
        // size at the right.
        SmallTextLabel(
            text = "Пищевая ценность указана на 100 г продукта и может немного отличаться",
            modifier = Modifier.weight(1f)
        )
        // This 16dp box is the bound that InformationCloseIcon's fillMaxSize fills, and its whole
        // area is the close target.
        Box(
            modifier = Modifier
                .size(16.dp)
                .clickable { onInformationShown(false) }
        ) {
            InformationCloseIcon()
        }
    }
}

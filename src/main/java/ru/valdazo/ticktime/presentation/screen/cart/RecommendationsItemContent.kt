/*
 * Shows the price button for a product without variants, followed by an added label whose
 * visibility is read from the caller's shared state.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import ru.valdazo.ticktime.R

@Composable
fun RecommendationsItemContent(
    formattedPrice: String,
    onAddClick: () -> Unit,
    isAddedLabelVisible: MutableState<Boolean>,
) {
    PriceButton(
        buttonText = stringResource(R.string.menu_title_no_variants_price, formattedPrice),
        true,
        onButtonClick = { onAddClick() },
    )
    AnimatableAddedLabel(isLabelVisible = isAddedLabelVisible.value)
}

/*
 * Shows the price button for a product with variants, picking the label string by whether it has
 * several variants, followed by an animated added label.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import ru.valdazo.ticktime.R

@Composable
fun RecommendationsItemWVariantsContent(
    isMultipleVariants: Boolean,
    formattedPrice: String,
    onAddClick: () -> Unit,
    isLabelVisible: MutableState<Boolean>,
) {
    PriceButton(
        buttonText = stringResource(
            id = when (isMultipleVariants) {
                true -> R.string.menu_title_price
                false -> R.string.menu_title_no_variants_price
            },
            formattedPrice,
        ),
        true,
        onButtonClick = onAddClick,
    )
    AnimatableProductWVariantsAddedLabel(
        isLabelVisible = isLabelVisible.value,
        onAnimationEnded = { isLabelVisible.value = false },
    )
}

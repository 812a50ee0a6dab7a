package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.product.cart.DefaultCartProduct
import ru.valdazo.ticktime.presentation.theme.TickTimeTheme

@Composable
fun AnimatableAddedLabel(isLabelVisible: Boolean) {
    // The first appearance is shown without animation
    val stateIsInitialShow = remember { mutableStateOf(true) }
    val isInitialShow by stateIsInitialShow
    AnimatedVisibility(
        visible = isLabelVisible,
        enter = expandHorizontally(
            animationSpec = tween(
                durationMillis = if (isInitialShow) {
                    // A zero duration shows the label at full width at once.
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
        Text(
            modifier = Modifier.padding(top = 2.dp, bottom = 2.dp, start = 4.dp),
            text = stringResource(R.string.cart_recommend_added_label),
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.Medium,
            ),
            color = MaterialTheme.colorScheme.surfaceTint
        )
    }
    // Runs after the first composition, so the first show or hide uses the zero duration and later
    // changes animate. The flag is only ever cleared, never set back to true.
    LaunchedEffect(key1 = isLabelVisible) {
        if (isInitialShow) {
            stateIsInitialShow.value = false
        }
    }
}

@Composable
fun AnimatableProductWVariantsAddedLabel(
    isLabelVisible: Boolean,
    onAnimationEnded: (Boolean) -> Unit
) {
    val scope = rememberCoroutineScope()
    var isAnimEnterEnded by remember { mutableStateOf(false) }
    // Remembered so enter and exit share one spec instance across recompositions.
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
        // Evaluated while the content is composed, so it tracks the transition. It is true only
        // once the enter transition has settled at Visible, and false again while hiding.
        isAnimEnterEnded = if (this.transition.currentState == EnterExitState.Visible
            && !this.transition.isRunning
        ) {
            true
        } else {
            false
        }
        PriceButton(
            stringResource(R.string.cart_recommend_added_button),
            false,
            {}
        )
    }

    // Fires each time the flag turns true, so once per completed enter. The callback only ever
    // receives true.
    LaunchedEffect(key1 = isAnimEnterEnded) {
        if (isAnimEnterEnded) {
            // Runs in the composable's own scope, so the callback is not cancelled when the flag
            // changes and this effect restarts.
            scope.launch {
                onAnimationEnded.invoke(true)
            }
        }
    }
}


@Composable
private fun PaymentCardPreview() {
    TickTimeTheme {
        PaymentCard(
            totalPrice = 0.0f,
            onFinishOrder = {}
        )
    }
}

@Composable
private fun ProductItemPreview() {
    TickTimeTheme {
        ProductItem(
            product = DefaultCartProduct(
                id = 1,
                image = "",
            ),
            count = 1,
            isCompact = false,
            onProductCountIncrease = {},
            onProductCountDecrease = {}
        )
    }
}

/*
 * Shows the new products count after a delay and then bounces the counter's scale. The bounce is
 * four linear tweens in sequence: up to counterScale, back to default, out to the ping-pong scale,
 * then back to default again.
 */
package ru.valdazo.ticktime.presentation.views.topbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun animateProductsQuantity(
    productsQuantity: Int,
    counterScale: Animatable<Float, AnimationVector1D>,
    animationSettings: MutableState<TickTimeAnimationSettings>,
    animatedProductsQuantity: MutableIntState,
) {
    delay(timeMillis = animationSettings.value.changeQuantityDelay)
    // The number changes before the scale animation begins, so the pulse plays on the new value.
    animatedProductsQuantity.value = productsQuantity

    // Each animateTo suspends until it finishes, so a later step never overlaps an earlier one.
    counterScale.animateTo(
        targetValue = animationSettings.value.counterScale,
        animationSpec = tween(
            durationMillis = animationSettings.value.counterScaleForwardTime,
            easing = LinearEasing,
        )
    )

    counterScale.animateTo(
        targetValue = animationSettings.value.defaultScale,
        animationSpec = tween(
            durationMillis = animationSettings.value.counterScaleBackTime,
            easing = LinearEasing,
        )
    )

    // The ping-pong leg uses the same duration going out and coming back.
    counterScale.animateTo(
        targetValue = animationSettings.value.counterPingPongScale,
        animationSpec = tween(
            durationMillis = animationSettings.value.counterPingPongTime,
            easing = LinearEasing,
        )
    )

    counterScale.animateTo(
        targetValue = animationSettings.value.defaultScale,
        animationSpec = tween(
            durationMillis = animationSettings.value.counterPingPongTime,
            easing = LinearEasing,
        )
    )
}

/*
 * Publishes a new cart price into shared float state after the configured price-change delay,
 * suspending the caller meanwhile.
 */
package ru.valdazo.ticktime.presentation.views.topbar

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun animateCartPrice(
    cartPrice: Float,
    animationSettings: MutableState<TickTimeAnimationSettings>,
    animatedCartPrice: MutableFloatState,
) {
    delay(timeMillis = animationSettings.value.changePriceDelay)
    animatedCartPrice.floatValue = cartPrice
}

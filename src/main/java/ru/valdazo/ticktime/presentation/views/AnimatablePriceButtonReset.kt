/*
 * Suspends for the shared animation delay, then reports the animation as finished by passing
 * false.
 */
package ru.valdazo.ticktime.presentation.views

import kotlinx.coroutines.delay
import ru.valdazo.ticktime.presentation.uientity.UIProductAnimationSettings

internal suspend fun animatablePriceButtonReset(onChangeAnimationState: (Boolean) -> Unit) {
    delay(UIProductAnimationSettings.ANIMATION_DELAY)
    onChangeAnimationState(false)
}

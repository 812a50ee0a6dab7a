/*
 * Suspends for one second, then reports false through the callback; if the coroutine is cancelled
 * during the delay, the callback never runs.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import kotlinx.coroutines.delay

class AnimatableProductWVariantsAddedLabelHideDelay(

    private val onAnimationEnded: (Boolean) -> Unit

) {

    suspend operator fun invoke() {
        delay(1_000)
        onAnimationEnded(false)
    }

}

/*
 * Wobbles an icon by swinging its rotation between the negative and positive configured angle
 * after an initial delay, then settles it on the default rotation. Each step suspends until its
 * tween finishes, so the whole sequence runs in order in the caller's coroutine.
 */
package ru.valdazo.ticktime.presentation.views.topbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun animateIconRotation(
    iconRotation: Animatable<Float, AnimationVector1D>,
    animationSettings: MutableState<TickTimeAnimationSettings>,
) {
    delay(timeMillis = animationSettings.value.iconRotationDelay)
    // Each repeat is one full swing out and back, and a count of zero or less skips straight to
    // the final settle.
    repeat(animationSettings.value.iconRotationsAmount) {
        iconRotation.animateTo(
            targetValue = -animationSettings.value.iconRotationAngle,
            animationSpec = tween(
                durationMillis = animationSettings.value.iconRotationTime,
            )
        )
        iconRotation.animateTo(
            targetValue = animationSettings.value.iconRotationAngle,
            animationSpec = tween(
                durationMillis = animationSettings.value.iconRotationTime,
            )
        )
    }
    iconRotation.animateTo(
        targetValue = animationSettings.value.defaultIconRotation,
        animationSpec = tween(
            durationMillis = animationSettings.value.iconRotationFinalTime,
        )
    )
}

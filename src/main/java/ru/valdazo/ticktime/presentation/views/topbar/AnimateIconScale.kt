/*
 * Pulses an icon by scaling it to the configured size and then back to the default scale, each leg
 * with its own tween duration. The second animateTo starts only after the first completes, because
 * both suspend.
 */
package ru.valdazo.ticktime.presentation.views.topbar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

internal suspend fun animateIconScale(
    iconScale: Animatable<Float, AnimationVector1D>,
    animationSettings: MutableState<TickTimeAnimationSettings>,
) {
    iconScale.animateTo(
        targetValue = animationSettings.value.iconScale,
        animationSpec = tween(
            durationMillis = animationSettings.value.iconScaleForwardTime,
        )
    )
    iconScale.animateTo(
        targetValue = animationSettings.value.defaultScale,
        animationSpec = tween(
            durationMillis = animationSettings.value.iconScaleBackTime,
        )
    )
}

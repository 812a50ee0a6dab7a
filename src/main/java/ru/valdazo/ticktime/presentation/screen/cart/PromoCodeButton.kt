/*
 * Draws a rounded button for a promo code that acts as either apply or delete. The constructor
 * takes the current state flags and both callbacks, and invoke renders a Box whose background is
 * gold when isPromoCodeHasValue is true and light blue otherwise. Clicking is enabled only under
 * that same flag. A click clears the code while it is active and applies it otherwise, and the
 * label switches between the delete and OK strings on the same condition. The text dims to light
 * gray while promoCodeValue is blank and no code is active.
 */
@file:Suppress("DEPRECATION_ERROR")

package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorAliceBlue
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorGold
import ru.valdazo.ticktime.presentation.theme.colorLightGray200

internal class PromoCodeButton(
    private val isPromoCodeHasValue: Boolean,
    private val isPromoCodeActive: Boolean,
    private val onApplyPromoCodeClick: () -> Unit,
    private val onClearPromoCode: () -> Unit,
    private val promoCodeValue: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Height is fixed at 46 dp while the width wraps the label. Padding comes before
        // background, so the colored area is inset 3 dp horizontally and 2 dp vertically.
        val promoButtonModifier = Modifier
            .height(46.dp)
            .wrapContentWidth()
            .padding(horizontal = 3.dp, vertical = 2.dp)
            .background(
                if (isPromoCodeHasValue) colorGold else colorAliceBlue,
                shape = RoundedCornerShape(13.dp),
            )
        Box(
            modifier = promoButtonModifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(bounded = true, radius = 32.dp),
                    enabled = isPromoCodeHasValue,
                    onClick = remember(isPromoCodeActive, onApplyPromoCodeClick, onClearPromoCode) {
                        {
                            if (isPromoCodeActive) {
                                onClearPromoCode()
                            } else {
                                onApplyPromoCodeClick()
                            }
                        }
                    },
                ),
        ) {
            Text(
                text = if (isPromoCodeActive) stringResource(R.string.cart_promocode_delete) else stringResource(
                    R.string.action_ok
                ),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 20.dp),
                fontWeight = FontWeight.Bold,
                lineHeight = 17.sp,
                color = if (promoCodeValue.isBlank() && !isPromoCodeActive) colorLightGray200 else colorDavysGrey,
                fontSize = 14.sp,
                letterSpacing = 0.sp,
            )
        }
    }
}

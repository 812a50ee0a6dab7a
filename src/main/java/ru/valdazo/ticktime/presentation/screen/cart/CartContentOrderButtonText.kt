/*
 * Draws the ordering button's label inside a row scope, with its colour chosen from the button
 * state passed in.
 */
package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.ColorLightGray200
import ru.valdazo.ticktime.presentation.theme.ColorWhite

class CartContentOrderButtonText(

    private val buttonState: CartButtonState

) {

    @Composable
    operator fun RowScope.invoke() {
        // Only CartButtonState.Enabled gets white text; every other state gets ColorLightGray200.
        // The size, weight and spacing stay the same in all cases, so only the colour shows the
        // state.
        Text(
            text = stringResource(id = R.string.cart_button_ordering),
            color = if (buttonState == CartButtonState.Enabled) ColorWhite else ColorLightGray200,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 13.sp
        )
    }

}

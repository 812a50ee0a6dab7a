/*
 * Supplies the label for a row-based button: the result_order_button string with the price
 * substituted, drawn in small white bold type.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.result

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.ColorWhite

internal class ResultButtonContent(private val formattedPrice: String) :
    @Composable RowScope.() -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = stringResource(
                id = R.string.result_order_button, formattedPrice
            ),
            color = ColorWhite,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 13.sp
        )
    }
}

/*
 * Shows the receiving method's date-time label as a composable slot, with smaller text when the
 * field it belongs to is not empty.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.uientity.UIReceivingMethod

class ReceivingTimeTextContent(
    private val uiReceivingMethod: UIReceivingMethod,
    private val isTextFieldEmpty: Boolean,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // When the field is empty, the text is 12 sp on 14 sp lines. Once it has content, the text
        // is 10 sp on 12 sp lines, so the line height stays 2 sp above the font size in both
        // states.
        Text(
            text = stringResource(uiReceivingMethod.dateTimeId),
            color = colorCadetBlue,
            fontSize = if (isTextFieldEmpty) 12.sp else 10.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            lineHeight = if (isTextFieldEmpty) 14.sp else 12.sp,
        )
    }
}

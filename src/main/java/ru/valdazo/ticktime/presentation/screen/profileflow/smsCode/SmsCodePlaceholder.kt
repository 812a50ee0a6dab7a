/*
 * Supplies a composable placeholder for the SMS code input, styled like the phone-number
 * placeholder: cadet blue, SemiBold, 12sp with a 14sp line height.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.smsCode

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue

/**
 * The text comes from a string resource, so it follows the device locale.
 */
val smsCodePlaceholder: (@Composable () -> Unit) = {
    Text(
        text = stringResource(R.string.sms_code_input_placeholder),
        color = colorCadetBlue,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.sp,
        lineHeight = 14.sp
    )
}

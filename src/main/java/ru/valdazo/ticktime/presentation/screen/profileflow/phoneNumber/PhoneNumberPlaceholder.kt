/*
 * Supplies a composable placeholder that shows an empty +7 phone-number mask as SemiBold 12sp
 * cadet-blue text.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.phoneNumber

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue

val phoneNumberPlaceholder: (@Composable () -> Unit) = {
    Text(
        text = "+7 (___) ___-__-__",
        color = colorCadetBlue,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.sp,
        lineHeight = 14.sp
    )
}

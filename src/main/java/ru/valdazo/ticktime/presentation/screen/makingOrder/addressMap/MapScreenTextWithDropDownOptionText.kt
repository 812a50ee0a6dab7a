/*
 * A composable that shows a suggested street's formatted address as one styled text line inside a
 * row, in the theme's grey colour and font family at 15 sp semibold. It only displays the option
 * and has no click handling of its own.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.data.entity.local.address.SuggestedStreet
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.montserrat

@Composable
fun RowScope.MapScreenTextWithDropDownOptionText(
    option: SuggestedStreet,
) {
    Text(
        text = option.formattedAddress,
        color = colorDavysGrey,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = montserrat,
    )
}

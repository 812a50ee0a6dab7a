/*
 * Draws a stateless quantity counter: QuantityPicker lays out a minus button, the current number
 * and a plus button in a rounded row. Each button is a QuantityPickerButton that is enabled only
 * while its step stays within the bounds. The picker keeps no count of its own, so the caller must
 * pass the reported value back as quantity for the number to change.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.presentation.theme.TickTimeTheme
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey

/**
 * "−  quantity  +" counter. Each tap reports quantity ∓ 1 through onQuantityChanged; a button whose
 * step would leave minQuantity..maxQuantity is disabled, so the reported value stays within them.
 */
@Composable
fun QuantityPicker(
    quantity: Int,
    onQuantityChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
    minQuantity: Int = 1,
    maxQuantity: Int = Int.MAX_VALUE,
) {
    Row(
        modifier = modifier.background(colorCultured200, RoundedCornerShape(10.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With quantity 1 and minQuantity 1 this is disabled; a quantity below the range, say 0,
        // also disables it while plus reports 1.
        QuantityPickerButton("−", quantity > minQuantity) { onQuantityChanged(quantity - 1) }
        Text(
            text = quantity.toString(),
            color = colorDavysGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            lineHeight = 14.sp,
        )
        // Disabled at maxQuantity, so with the Int.MAX_VALUE default, quantity + 1 never
        // overflows.
        QuantityPickerButton("+", quantity < maxQuantity) { onQuantityChanged(quantity + 1) }
    }
}

@Composable
private fun QuantityPickerButton(
    sign: String,
    isEnabled: Boolean,
    onClick: () -> Unit,
) {
    // clickable sits before padding, so the padding is part of the touch area.
    Text(
        text = sign,
        modifier = Modifier
            .clickable(enabled = isEnabled, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        color = if (isEnabled) colorDavysGrey else colorCadetBlue,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 16.sp,
    )
}

/**
 * The quantity is fixed at 99 and the callback does nothing, so the shown number never changes.
 */
@Preview
@Composable
private fun QuantityPickerPreview() {
    // With the default bounds 1..Int.MAX_VALUE, both buttons show as enabled.
    TickTimeTheme {
        QuantityPicker(
            quantity = 99,
            onQuantityChanged = { },
        )
    }
}

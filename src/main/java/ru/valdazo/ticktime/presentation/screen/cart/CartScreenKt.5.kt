package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.utils.NumberFormatUtils

// Composables that show a formatted price next to its currency,
// one as a total and one as a plain item.

@Composable
private fun TotalPriceItem(price: Float) {
    // Keyed on price, so formatting reruns only when the value changes, not on every
    // recomposition.
    val formattedPrice = remember(price) { NumberFormatUtils.formatPrice(price) }
    // Read outside remember, so the currency label is not held in the cache with the price.
    val priceCurrency = stringResource(R.string.price_currency)

    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives the label all width the price does not need, so the price sits at the
        // right edge at its natural width and a long label wraps instead.
        Text(
            text = stringResource(R.string.cart_title_total_price),
            color = colorDavysGrey,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 24.sp,
            modifier = Modifier.weight(1f)
        )

        Text(
            text = "$formattedPrice $priceCurrency",
            color = colorDavysGrey,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 24.sp
        )
    }
}

/**
 * Same layout as the total row, but at 12sp and regular weight.
 */
@Composable
private fun PriceItem(
    title: String, 
    price: Float
) {
    // Оптимизация: кэширование форматированной цены
    val formattedPrice = remember(price) { NumberFormatUtils.formatPrice(price) }
    val priceCurrency = stringResource(R.string.price_currency)
    
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = title,
            color = colorDavysGrey,
            fontSize = 12.sp,
            letterSpacing = 0.sp,
            lineHeight = 14.sp,
            modifier = Modifier.weight(1f)
        )

        Text(
            text = "$formattedPrice $priceCurrency",
            color = colorDavysGrey,
            fontSize = 12.sp,
            letterSpacing = 0.sp,
            lineHeight = 14.sp
        )
    }
}

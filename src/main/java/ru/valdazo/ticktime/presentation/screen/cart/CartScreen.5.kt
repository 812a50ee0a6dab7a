package ru.valdazo.ticktime.presentation.screen.cart

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorMistyRose
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.theme.colorYellowGreen
import ru.valdazo.ticktime.presentation.views.DebouncedTextButton

@Composable
private fun RecommendationsItemContent(
    name: String,
    imageUrl: String,
    onSelectClick: () -> Unit,
    priceButtonWAddedLabel: @Composable () -> Unit,
) {
    // The whole row is clickable, but taps on the price button go to the button's own handler.
    Row(
        modifier = Modifier
            .height(100.dp)
            .clickable { onSelectClick() },
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Placeholder and error share one drawable, so a failed load looks the same as one still
        // loading.
        AsyncImage(
            model = imageUrl,
            contentDescription = "recommendations item image",
            modifier = Modifier
                .size(100.dp),
            placeholder = painterResource(R.drawable.pizza_placeholder),
            error = painterResource(R.drawable.pizza_placeholder),
            contentScale = ContentScale.FillWidth,
        )
        // The column fits the 100dp row at default font scale. Three 17sp lines take 51, the 16dp
        // gap and the 32dp button add 48, so 99 in all.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .width(150.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = name,
                style = TextStyle(
                    color = colorDavysGrey,
                    fontSize = 14.sp,
                    lineHeight = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.sp,
                    hyphens = Hyphens.Auto,
                ),
                maxLines = 3,
            )
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                priceButtonWAddedLabel()
            }
        }
    }
}

@Composable
private fun PriceButton(
    buttonText: String,
    isButtonEnabled: Boolean,
    onButtonClick: () -> Unit,
) {
    val roundedCornerShape = RoundedCornerShape(10.dp)
    // The enabled and disabled states swap both colours together: Misty Rose fill with Jasper text
    // when enabled, Yellow Green fill with white text when disabled.
    val backgroundColor = if (isButtonEnabled) colorMistyRose else colorYellowGreen

    // The bare 1000L follows named arguments, which Kotlin accepts only when each named argument
    // sits in its declared position. Reordering onClick or modifier would then send 1000L to
    // another parameter or stop compilation.
    DebouncedTextButton(
        onClick = onButtonClick,
        modifier = Modifier
            .background(backgroundColor, roundedCornerShape)
            .size(110.dp, 32.dp),
        // debounce interval in milliseconds
        1000L,
        isEnabled = isButtonEnabled,
        content = {
            val textColor = if (isButtonEnabled) colorJasper else colorWhite

            Text(
                text = buttonText,
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.sp,
                lineHeight = 14.sp,
            )
        },
    )
}

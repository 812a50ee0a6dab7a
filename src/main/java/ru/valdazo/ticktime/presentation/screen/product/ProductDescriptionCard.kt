/*
 * Returns a composable lambda that draws a 256 dp wide card with 6 dp elevation on a white
 * background rounded at 15 dp.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.valdazo.ticktime.presentation.theme.colorWhite

/**
 * Карточка описания товара.
 */
@Composable
internal fun ProductDescriptionCard(
    onInformationShown: (Boolean) -> Unit
): @Composable () -> Unit = {
    Card(
        modifier = Modifier
            .background(colorWhite, RoundedCornerShape(15.dp))
            .width(256.dp),
        elevation = 6.dp
    ) {
        // The visibility callback goes to InformationCardContent unchanged, so the card keeps no
        // shown-or-hidden state of its own.
        InformationCardContent(onInformationShown)
    }
}

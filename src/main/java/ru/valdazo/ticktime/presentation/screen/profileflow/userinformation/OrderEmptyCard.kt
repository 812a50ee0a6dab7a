/*
 * Shows the empty order-history state with the same card shape, padding and elevation as the order
 * cards, plus an optional button that calls onNavigateToMenu.
 */
package ru.valdazo.ticktime.presentation.screen.profileflow.userinformation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorWhite

/**
 * Карточка пустой истории заказов; кнопка «В меню» — только при isShowMenuButton.
 */
@Composable
fun OrderEmptyCard(
    isShowMenuButton: Boolean,
    onNavigateToMenu: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The outer padding is added to the caller's modifier, so the caller controls vertical
    // placement while the card keeps a 16dp horizontal inset.
    Card(
        modifier = modifier.padding(horizontal = 16.dp),
        shape = RoundedCornerShape(15.dp),
        elevation = 4.dp
    ) {
        // This is a centred column. The 16dp spacing applies only between the message and the
        // button, so without the button only the message and the card padding remain.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.user_information_empty_orders),
                color = colorDavysGrey,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.sp,
                lineHeight = 14.sp
            )
            // When isShowMenuButton is false, nothing takes the button's place and the card
            // shrinks to the message alone.
            if (isShowMenuButton) {
                // background is applied after height, so the colour fills the full-width 44dp box
                // drawn under the button's own content.
                TextButton(
                    onClick = onNavigateToMenu,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp)
                        .background(colorJasper, RoundedCornerShape(15.dp))
                ) {
                    Text(
                        text = stringResource(R.string.payment_button_menu_text),
                        color = colorWhite,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.sp,
                        lineHeight = 13.sp
                    )
                }
            }
        }
    }
}

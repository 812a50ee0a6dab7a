/*
 * Provides a reusable label that shows the select menu string in upper case as small, bold,
 * centred grey text.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.salesList

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey

/**
 * Its RowScope receiver lets it be passed straight in as the content of a row-based composable,
 * such as a button's content slot.
 */
internal val selectButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.menu_button_select).uppercase(),
        color = colorDavysGrey,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp,
        textAlign = TextAlign.Center,
        lineHeight = 12.sp,
    )
}

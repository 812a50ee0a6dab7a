/*
 * Renders the localized select label for the sale constructor's button as centered, semibold 12sp
 * text in the jasper theme color.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorJasper

/**
 * As a RowScope extension it can be called only inside a Row's content, where the text becomes one
 * child of that row.
 */
@Composable
fun RowScope.SaleConstructorSelectButtonText() =
    Text(
        text = stringResource(R.string.sale_constructor_button_select),
        color = colorJasper,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.sp,
        textAlign = TextAlign.Center,
        lineHeight = 14.sp,
    )

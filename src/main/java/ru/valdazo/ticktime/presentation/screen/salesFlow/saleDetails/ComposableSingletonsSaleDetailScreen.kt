/*
 * Defines a reusable label for a row-scoped slot that shows the localized "select" text as a
 * small, bold, white caption centred across the row.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleDetails

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.R

/**
 * The RowScope receiver fits slots typed RowScope.() -> Unit, such as Material button content.
 * fillMaxWidth together with TextAlign.Center centres the text across the whole row rather than
 * just its own width. The 16dp horizontal padding keeps it off the edges, and the 13sp line height
 * keeps the 11sp caption compact.
 */
@Suppress("unused")
internal val selectButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.menu_button_select),
        modifier = Modifier.fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp, // Без межбуквенного интервала
        textAlign = TextAlign.Center, // Выравниваем по центру
        lineHeight = 13.sp
    )
}

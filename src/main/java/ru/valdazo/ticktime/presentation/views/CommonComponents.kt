/*
 * Draws a warning line: a warning icon tinted in the jasper colour, a fixed 16dp gap, then small
 * grey italic text. The items sit at the start of the row and are centred vertically. The caller's
 * modifier applies to the whole row, and the text is the only content that changes between uses.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper

@Composable
fun WarningLabel(
        text: String,
        modifier: Modifier = Modifier
) {
    Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
    ) {
        // The content description is fixed, so screen readers announce the same label whatever the
        // warning text says.
        Icon(
                painter = painterResource(id = R.drawable.ic_warning),
                contentDescription = "warning icon",
                tint = colorJasper
        )
        Spacer(modifier = Modifier.width(16.dp))
        // The text has no size limit, so long warnings wrap inside the width left after the icon
        // and the spacer.
        Text(
                text = text,
                color = colorDavysGrey,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 0.sp,
                lineHeight = 12.sp,
                fontStyle = FontStyle.Italic
        )
    }
}

/*
 * Draws a full-screen error view: an icon, a title, a smaller detail line and a reload button,
 * stacked in one centred column. The screen keeps no state; the caller's refresh lambda goes
 * unchanged to the private RefreshButton and runs on each tap, so retrying and leaving this screen
 * are up to the caller.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.ColorJasper
import ru.valdazo.ticktime.presentation.theme.ColorLinen
import ru.valdazo.ticktime.presentation.theme.TickTimeRegular

@Composable
fun ErrorScreen(
    refresh: () -> Unit
) {
    // fillMaxSize together with Arrangement.Center centres the whole group vertically, not just
    // its first child.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a null contentDescription, accessibility services skip the icon, so the texts below
        // carry the message.
        Image(
            painter = painterResource(id = R.drawable.ic_error_screen),
            contentDescription = null,
            modifier = Modifier.size(68.dp),
        )

        Text(
            text = stringResource(id = R.string.error_screen_title),
            modifier = Modifier.padding(top = 30.dp),
            color = ColorDavysGrey,
            fontSize = 24.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = TickTimeRegular,
            textAlign = TextAlign.Center,
        )

        // No fontFamily is set here, so this line falls back to the inherited text style instead
        // of TickTimeRegular.
        Text(
            text = stringResource(id = R.string.server_error),
            modifier = Modifier.padding(top = 19.dp),
            color = ColorDavysGrey,
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
        )

        // The top padding is passed in as the button's modifier, so RefreshButton can place it
        // first in its chain.
        RefreshButton(
            refresh = refresh,
            modifier = Modifier.padding(top = 30.dp)
        )
    }
}

@Composable
private fun RefreshButton(
    refresh: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(15.dp)
    // The caller's modifier comes first, so its 30dp top padding stays outside the Jasper
    // background, and the rounded fill covers only the 50dp-high button.
    TextButton(
        onClick = refresh,
        modifier = modifier
            .background(ColorJasper, shape)
            .height(50.dp)
    ) {
        Text(
            text = stringResource(id = R.string.reload),
            fontSize = 21.sp,
            fontWeight = FontWeight.Medium,
            color = ColorLinen,
        )
    }
}

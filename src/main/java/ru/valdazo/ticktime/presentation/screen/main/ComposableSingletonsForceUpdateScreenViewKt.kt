/*
 * Holds two reusable Row-scoped composable lambdas that serve as content for force-update buttons.
 * Each lambda draws a bold, centred, white Text at 11sp with a 13sp line height, filling the
 * available width. Callers pass one of them as a button's content slot. The first lambda
 * uppercases its string resource, and the second shows its resource text as stored.
 */
package ru.valdazo.ticktime.presentation.screen.main

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorWhite

internal object ComposableSingletonsForceUpdateScreenViewKt {
  internal val forceUpdateButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.force_update_button_text).uppercase(),
        modifier = Modifier.fillMaxWidth(),
        color = colorWhite,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = 13.sp,
    )
  }

  /**
   * The styling matches forceUpdateButtonLabel, but the text is not uppercased, so any casing
   * comes from the resource itself.
   */
  internal val downloadButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.force_update_gp_update_unavailable_button_label),
        modifier = Modifier.fillMaxWidth(),
        color = colorWhite,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = 13.sp,
    )
  }
}

/*
 * Keeps one composable lambda that draws the localized text from R.string.error_screen_refresh as
 * bold, white, centered 11 sp text.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.foundation.layout.RowScope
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

public object `ComposableSingletons$ErrorScreenKt` {
  /**
   * Because the lambda is a RowScope extension, it can only be invoked where a RowScope receiver
   * is available. The label gets 16 dp of padding on both its left and right sides.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(id = R.string.error_screen_refresh),
      modifier = Modifier.padding(horizontal = 16.dp),
      color = Color.White,
      fontSize = 11.sp,
      fontWeight = FontWeight.Bold,
      textAlign = TextAlign.Center,
    )
  }
}

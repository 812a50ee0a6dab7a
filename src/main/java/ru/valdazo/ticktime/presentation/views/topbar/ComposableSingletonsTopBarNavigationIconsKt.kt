package ru.valdazo.ticktime.presentation.views.topbar

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue

// Shared composable lambdas of the top bar navigation icons
internal object ComposableSingletonsTopBarNavigationIconsKt {
  /**
   * Same back icon as the top bar's backIcon, but tinted colorCadetBlue.
   */
  internal val tintedBackIcon: @Composable () -> Unit = {
      Icon(
        painter = painterResource(R.drawable.ic_back),
        contentDescription = "back button",
        tint = colorCadetBlue,
      )
  }
}

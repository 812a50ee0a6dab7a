package ru.valdazo.ticktime.presentation.views.topbar

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.views.topbar.settings.TopBarNavigationIcon

// Shared composable lambdas of the top bar
internal object ComposableSingletonsTickTimeTopBarKt {
  /**
   * Untinted back icon. The description is read by accessibility services.
   */
  internal val backIcon: @Composable () -> Unit = {
      Icon(
        painter = painterResource(R.drawable.ic_back),
        contentDescription = "back button",
      )
  }

  /**
   * Cart button with a fixed count of 23 and a click that does nothing.
   */
  internal val previewCartButton: @Composable () -> Unit = {
      CartButton(
            productsQuantity = 23,
            onClick = { },
      )
  }

  /**
   * Top bar content built from fixed values and no-op callbacks, with previewCartButton as its
   * last argument.
   */
  internal val previewTopBarContent: @Composable () -> Unit = {
      TickTimeTopBarContent(
        "test title",
        228.5f,
        TopBarNavigationIcon.NavigationIconGroup.BackButton,
        null,
        false,
        true,
        { },
        { },
        previewCartButton,
      )
  }
}

/*
 * A sealed hierarchy of top-bar navigation slots, each with a fixed spacer width: 16.dp for the
 * back button and 36.dp for the receiving-details title label.
 */
package ru.valdazo.ticktime.presentation.views.topbar.settings

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Each subgroup overrides spacerWidth and passes it up, so every object reports its own width
 * through the base type.
 */
sealed class TopBarNavigationIcon(open val spacerWidth: Dp) {

    sealed class NavigationIconGroup(
        override val spacerWidth: Dp
    ): TopBarNavigationIcon(spacerWidth) {
        object BackButton: NavigationIconGroup(16.dp)
    }

    sealed class TitleNavigationGroup(
        override val spacerWidth: Dp
    ): TopBarNavigationIcon(spacerWidth) {
        object ReceivingDetailsLabel: TitleNavigationGroup(36.dp)
    }
}

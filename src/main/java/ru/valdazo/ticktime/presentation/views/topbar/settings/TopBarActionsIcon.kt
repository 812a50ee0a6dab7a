/*
 * A sealed hierarchy choosing which action icon a top bar shows; only the exit variants carry a
 * colour: cadet blue by default, jasper for the red one.
 */
package ru.valdazo.ticktime.presentation.views.topbar.settings

import androidx.compose.ui.graphics.Color

import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorJasper

sealed class TopBarActionsIcon {

    object CartIcon: TopBarActionsIcon()

    sealed class ExitIconGroup(val color: Color): TopBarActionsIcon() {
        object DefaultExitIcon: ExitIconGroup(colorCadetBlue)
        object RedExitIcon: ExitIconGroup(colorJasper)
    }

    /**
     * Lets settings choose no action icon, because actionsIcon in TopBarSettings cannot be null.
     */
    object EmptyIcon: TopBarActionsIcon()
}

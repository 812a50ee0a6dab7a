/*
 * A sealed hierarchy saying whether the top bar is hidden, or visible and then either static or
 * animatable.
 */
package ru.valdazo.ticktime.presentation.views.topbar.settings

sealed class TopBarType {

    sealed class VisibleGroup: TopBarType() {
        object Static: VisibleGroup()
        object Animatable: VisibleGroup()
    }

    object Invisible: TopBarType()
}

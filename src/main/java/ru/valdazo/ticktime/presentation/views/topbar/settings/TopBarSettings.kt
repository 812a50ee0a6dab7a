/*
 * Bundles what a top bar needs: a string resource id for its title, its type, an optional
 * navigation icon and a required action icon.
 */
package ru.valdazo.ticktime.presentation.views.topbar.settings

import androidx.annotation.StringRes

import ru.valdazo.ticktime.R

data class TopBarSettings(
    @StringRes val titleId: Int,
    val topBarType: TopBarType,
    val navigationIcon: TopBarNavigationIcon? = null,
    val actionsIcon: TopBarActionsIcon
) {

    companion object {

        /**
         * A fallback with an empty-string title, a static visible bar and a cart action; it has no
         * navigation icon because navigationIcon defaults to null.
         */
        val defaultSettings: TopBarSettings = TopBarSettings(
            titleId = R.string.empty_string_label,
            topBarType = TopBarType.VisibleGroup.Static,
            actionsIcon = TopBarActionsIcon.CartIcon
        )
    }
}

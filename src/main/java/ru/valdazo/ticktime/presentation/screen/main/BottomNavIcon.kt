/*
 * Draws a bottom-bar tab icon. It picks the item's active or plain drawable by isSelected and uses
 * the tab title as the content description.
 */
package ru.valdazo.ticktime.presentation.screen.main

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem

class BottomNavIcon(
    private val isSelected: Boolean,
    private val item: BaseNavItem.BottomNavItem
) {

    @Composable
    fun Content() {
        Icon(
            painter = painterResource(id = if (isSelected) item.activeIconId else item.iconId),
            contentDescription = stringResource(id = item.bottomBarTitleId),
            tint = Color.Unspecified
        )
    }

}

/*
 * Shows a bottom-bar tab's title from the item's string resource in a fixed small bold style.
 */
package ru.valdazo.ticktime.presentation.screen.main

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import ru.valdazo.ticktime.presentation.navigation.BaseNavItem

class BottomNavLabel(
    private val item: BaseNavItem.BottomNavItem
) {

    @Composable
    fun Content() {
        val title = stringResource(id = item.bottomBarTitleId)
        // Sizes are set here rather than taken from the theme: 10sp text on a 12sp line height
        // with no letter spacing.
        Text(
            text = title,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.sp,
            lineHeight = 12.sp
        )
    }

}

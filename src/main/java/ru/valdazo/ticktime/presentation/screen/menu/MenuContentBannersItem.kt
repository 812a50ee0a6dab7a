/*
 * Holds a banner list and a click callback for one lazy-list item, and draws them as a full-width
 * Banners view.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.valdazo.ticktime.data.entity.local.product.Banner

internal class MenuContentBannersItem(
    private val banners: List<Banner>,
    private val onBannerClicked: (Long) -> Unit
) {
    @Composable
    fun LazyItemScope.Content() {
        // onBannerClicked is handed to Banners unchanged, so the Long that Banners reports goes
        // straight to the caller.
        Banners(
            banners = banners,
            modifier = Modifier.fillMaxWidth(),
            onClick = onBannerClicked
        )
    }
}

package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda
import ru.valdazo.ticktime.data.entity.local.product.Banner

/**
 * One lazy-list item that shows every banner at full width. A click passes its Long to
 * onBannerClicked unchanged.
 */
internal class MenuContentBannersItem(
    private val banners: List<Banner>,
    private val onBannerClicked: Function1<Long, Unit>
) : Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    override operator fun invoke(lazyItemScope: LazyItemScope, composer: Composer, unused: Int) {
        Banners(
            items = banners,
            modifier = Modifier.fillMaxWidth(),
            onBannerClicked = onBannerClicked
        )
    }
}

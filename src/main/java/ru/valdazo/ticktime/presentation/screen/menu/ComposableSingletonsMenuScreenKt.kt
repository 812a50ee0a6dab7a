/*
 * Shares composable lambdas for the menu screen: a franchise label for lazy list items, banner
 * image loading and error slots, and two bold white 11sp labels. Each is built once with the
 * object, then reused. Both banner slots draw BannerPreview, so a failed load looks like a pending
 * one.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.presentation.theme.colorWhite

internal object ComposableSingletonsMenuScreenKt {
    /**
     * Its LazyItemScope receiver lets it be passed directly as a lazy list item's content.
     */
    internal val franchiseLabelItem: @Composable LazyItemScope.() -> Unit = { FranchiseLabel() }

    // Shown while the banner image is loading
    internal val bannerLoading: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
        BannerPreview()
    }

    // Shown when the banner image fails to load
    internal val bannerError: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        BannerPreview()
    }

    internal val showAllProductsLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.menu_show_all_products), color = colorWhite, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.sp, lineHeight = 13.sp) }

    /**
     * Matches showAllProductsLabel except for a 14.sp line height instead of 13.sp.
     */
    internal val resetFilterLabel: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.menu_reset_filter), color = colorWhite, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.sp, lineHeight = 14.sp) }
}

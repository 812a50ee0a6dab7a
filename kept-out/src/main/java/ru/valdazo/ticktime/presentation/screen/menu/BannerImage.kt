/*
 * Renders a banner's picture from its imageUrl through Coil, filling all available space, with a
 * shimmer placeholder while loading and an error view if loading fails.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.SubcomposeAsyncImage
import ru.valdazo.ticktime.data.entity.local.product.Banner

private class BannerImage(private val banner: Banner) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        // FillWidth scales the image to the container's full width and keeps its aspect ratio, so
        // its height follows the picture's proportions.
        SubcomposeAsyncImage(
            model = banner.imageUrl,
            contentDescription = "banner image",
            modifier = Modifier.fillMaxSize(),
            loading = { ShimmerBox(modifier = Modifier.fillMaxSize()) },
            error = { ErrorView() },
            contentScale = ContentScale.FillWidth
        )
    }
}

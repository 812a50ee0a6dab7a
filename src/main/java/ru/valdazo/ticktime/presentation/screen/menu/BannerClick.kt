/*
 * Wraps a banner and a callback into a no-argument click action that passes the banner's id to
 * onClick.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.Banner

private class BannerClick(
    private val onClick: (Long) -> Unit,
    private val banner: Banner
) : () -> Unit {
    override operator fun invoke() { onClick(banner.id) }
}

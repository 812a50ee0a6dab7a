/*
 * Binds a product menu item to the favorite-state handler, so invoking it reports that item's
 * product without arguments.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.Product

internal class FavoriteToggleAction(
	private val onFavoriteStateChanged: (Product) -> Unit,
	private val item: AvailableMenuItem.ProductMenuItem,
) : () -> Unit {
    override fun invoke() {
        onFavoriteStateChanged(item.product)
    }
}

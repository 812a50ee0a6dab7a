/*
 * Decides item visibility: under the Favorites filter it is the fixed flag given at construction,
 * otherwise the item keeps its current visibility.
 */
package ru.valdazo.ticktime.presentation.screen.menu

internal class FavoriteVisibilityMapper(
    private val viewModel: MenuViewModel,
    private val isFavorite: Boolean
) : (AvailableMenuItem.ProductMenuItem) -> Boolean {
    override fun invoke(productItem: AvailableMenuItem.ProductMenuItem) =
        if (viewModel.state.value.currentFilter == MenuFilterVariant.Favorites) isFavorite else productItem.isVisible
}

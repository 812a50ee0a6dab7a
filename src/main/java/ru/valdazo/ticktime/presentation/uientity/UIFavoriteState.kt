/*
 * Favorite UI state; toFavoriteState maps a Boolean to Favorite or NonFavorite, never Loading.
 */
package ru.valdazo.ticktime.presentation.uientity

enum class UIFavoriteState {
    Favorite, NonFavorite, Loading;

    companion object {
        fun toFavoriteState(isFavorite: Boolean): UIFavoriteState =
            if (isFavorite) Favorite
            else NonFavorite
    }
}

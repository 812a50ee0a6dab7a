/*
 * Selects which menu products show: all, favorites, or one filter id.
 */
package ru.valdazo.ticktime.presentation.screen.menu

sealed class MenuFilterVariant {
    data object All    : MenuFilterVariant()
    data object Favorites : MenuFilterVariant()
    data class  FilterValue(val id: Long) : MenuFilterVariant()
}

/*
 * Turns a per-item key function into an index-based one over the given list.
 */
package ru.valdazo.ticktime.presentation.screen.menu

internal class MenuItemsKey<T>(
	private val key: (T) -> Any,
	private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

/*
 * Turns a per-item content-type function into an index-based one; an out-of-range index throws.
 */
package ru.valdazo.ticktime.presentation.screen.menu

internal class MenuItemsContentType<T>(
	private val contentType: (T) -> Any?,
	private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

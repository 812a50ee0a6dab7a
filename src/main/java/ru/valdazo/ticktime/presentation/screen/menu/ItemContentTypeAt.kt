/*
 * Maps a list index to a content type by applying contentType to the item at that index; an
 * out-of-range index throws.
 */
package ru.valdazo.ticktime.presentation.screen.menu

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? = contentType(items[i])
}

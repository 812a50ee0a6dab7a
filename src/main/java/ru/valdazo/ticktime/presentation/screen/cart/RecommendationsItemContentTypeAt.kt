/*
 * Adapts a per-item content type function to index-based lookup by reading the item at that
 * position.
 */
package ru.valdazo.ticktime.presentation.screen.cart

private class RecommendationsItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}

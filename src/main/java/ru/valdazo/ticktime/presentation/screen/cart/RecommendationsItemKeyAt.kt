/*
 * Turns an item-based key function into an index-based one; the index must lie within items.
 */
package ru.valdazo.ticktime.presentation.screen.cart

private class RecommendationsItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}

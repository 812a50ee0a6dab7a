/*
 * Maps an index to the key that the key function returns for the item at that position.
 */
package ru.valdazo.ticktime.presentation.screen.menu

private class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? = key(items[i])
}

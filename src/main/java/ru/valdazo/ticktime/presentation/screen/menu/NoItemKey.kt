/*
 * A key function that returns null for every item, so no item gets a key.
 */
package ru.valdazo.ticktime.presentation.screen.menu

private object NoItemKey : (Any?) -> Nothing? {
    override operator fun invoke(p1: Any?) = null
}

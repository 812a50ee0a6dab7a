/*
 * Key function that ignores its argument and always returns null.
 */
package ru.valdazo.ticktime.presentation.screen.cart

private object RecommendationsItemsNullKey : (Any?) -> Void? {
    override fun invoke(any: Any?): Void? {
        return null
    }
}

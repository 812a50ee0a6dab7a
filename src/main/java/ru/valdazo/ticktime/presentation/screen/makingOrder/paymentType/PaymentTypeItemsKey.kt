/*
 * Maps a list index to the key of the item at that index, using the given key function.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

@Suppress("unused")
private class PaymentTypeItemsKey(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}

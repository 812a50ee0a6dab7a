/*
 * Turns a per-item content type function into an index-based one by looking each index up in
 * items.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

@Suppress("unused")
private class PaymentTypeItemsContentType(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}

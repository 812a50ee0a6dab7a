package ru.valdazo.ticktime.presentation.screen.makingOrder.paymentType

// Default content type of lazy list items: none
private object PaymentTypeItemsDefault1 : (Any?) -> Nothing? {
    /**
     * Gives every item a null content type, whatever the item.
     */
    override fun invoke(item: Any?): Nothing? = null
}

/*
 * Maps any input, null included, to a null key.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

private object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? = null
}

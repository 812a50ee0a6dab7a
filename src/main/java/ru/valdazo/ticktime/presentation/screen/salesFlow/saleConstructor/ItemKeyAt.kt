/*
 * Turns a per-item key function into an index lookup; the index must lie within items.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

@Suppress("FunctionName")
private fun ItemKeyAt(
    key: (Any?) -> Any?,
    items: List<Any?>,
): (Int) -> Any? =
    { index -> key(items[index]) }

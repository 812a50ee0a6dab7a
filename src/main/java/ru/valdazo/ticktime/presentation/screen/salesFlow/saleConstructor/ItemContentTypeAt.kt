/*
 * Turns a per-item content-type function into an index lookup; the index must lie within items.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

@Suppress("FunctionName")
private fun ItemContentTypeAt(
    contentType: (Any?) -> Any?,
    items: List<Any?>,
): (Int) -> Any? =
    { index -> contentType(items[index]) }

/*
 * Turns a per-filter content-type function into an index-based one over a fixed filter list, so
 * that each position gets the type of the filter at that position.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter

class FilterItemsContentType(
    private val contentType: Function1<ProductFilter, Any?>,
    private val items: List<ProductFilter>
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * The index is looked up directly in items, so an index outside the list fails.
     */
    override operator fun invoke(index: Int): Any? =
        contentType(items[index])
}

/*
 * Turns a per-filter key function into an index-based key over the given list, so each position
 * takes the key of the filter stored there.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter

class FilterItemsKey(
    private val key: Function1<ProductFilter, Any>,
    private val items: List<ProductFilter>
) : Lambda<Any>(1), Function1<Int, Any> {
    /**
     * The key for an index is whatever key returns for items[index].
     */
    override operator fun invoke(index: Int): Any =
        key(items[index])
}

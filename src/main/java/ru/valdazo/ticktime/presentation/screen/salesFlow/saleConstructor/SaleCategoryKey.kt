/*
 * Uses each category's id as its key, so categories that share an id get the same key.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

import ru.valdazo.ticktime.data.entity.local.sales.UISaleCategory

private object SaleCategoryKey : (UISaleCategory) -> Long {
    override fun invoke(item: UISaleCategory): Long = item.id
}

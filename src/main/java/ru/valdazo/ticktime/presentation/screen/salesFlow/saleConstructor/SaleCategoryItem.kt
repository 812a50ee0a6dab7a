/*
 * Builds the composable content for one lazy-list row from an index. It looks up the category at
 * that index and draws it with CategoryCard, passing the promo-code flag and receiving method
 * through. The remove and quantity callbacks are passed on unchanged.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.sales.UISaleCategory

/**
 * Ignores the LazyItemScope. Binds category.id into onOpenCategory, so the card calls it with no
 * arguments. An index outside items throws.
 */
@Suppress("FunctionName")
private fun SaleCategoryItem(
    items: List<UISaleCategory>,
    isPromoCode: Boolean,
    receivingMethod: ReceivingMethod,
    onOpenCategory: (Long) -> Unit,
    removeProduct: (Long, Int) -> Unit,
    changeQuantity: (Int, Long, Int) -> Unit,
): @Composable (LazyItemScope, Int) -> Unit =
    { _, index ->
        val category = items[index]
        CategoryCard(
            category = category,
            isPromoCode = isPromoCode,
            receivingMethod = receivingMethod,
            onOpenCategory = { onOpenCategory(category.id) },
            removeProduct = removeProduct,
            changeQuantity = changeQuantity,
        )
    }

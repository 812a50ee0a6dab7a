/*
 * Pairs a product with whether its row is enabled and its favorite state, holding what one
 * sale-category list entry needs.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleCategory

import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState

data class SaleCategoryProductItem(
    val product: Product,
    val isEnabled: Boolean,
    val uiFavoriteState: UIFavoriteState
)

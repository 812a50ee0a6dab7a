/*
 * Models the rows of a menu list: a category header, a placeholder for a category with no
 * products, or a product with its favorite state. Each row carries its category id and visible and
 * enabled flags, and builds a key from ids in its constructor.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState

sealed class AvailableMenuItem(
    val key: String,
    open val categoryId: Long,
    open val isVisible: Boolean,
    open val isEnabled: Boolean,
) {

    data class CategoryMenuItem(
        val productCategory: ProductCategory,
        override val isVisible: Boolean,
        override val isEnabled: Boolean,
    ) : AvailableMenuItem("category" + productCategory.id,
        productCategory.id,
        isVisible,
        isEnabled)

    /**
     * The key uses only categoryId, so two placeholders for the same category would share a key.
     */
    data class EmptyMenuItem(
        override val categoryId: Long,
        override val isVisible: Boolean,
        override val isEnabled: Boolean,

        ) : AvailableMenuItem("emptyProductInCategory" + categoryId,
        categoryId,
        isVisible,
        isEnabled)

    data class ProductMenuItem(
        val product: Product,
        val uiFavoriteState: UIFavoriteState,
        override val categoryId: Long,
        override val isVisible: Boolean,
        override val isEnabled: Boolean,
    ) : AvailableMenuItem("product" + product.id + "InCategory" + categoryId,
        categoryId,
        isVisible,
        isEnabled)
}

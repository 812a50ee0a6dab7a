/*
 * Rebuilds a product menu item for one category so that its variant data matches the receiving
 * details captured when the mapper is created. The view model builds the new item from the old
 * product.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory
import ru.valdazo.ticktime.data.entity.local.product.ProductVariantsFilter

internal class ReceivingProductItemMapper(
    private val receivingDetails: ReceivingDetails,
   private val viewModel: MenuViewModel
) : (AvailableMenuItem.ProductMenuItem, ProductCategory) -> AvailableMenuItem.ProductMenuItem {
        /**
         * Variant data is looked up on the current product with a filter made of this category and
         * the fixed receiving details, so a changed receiving method needs a new mapper.
         */
        override fun invoke(
            currentProductItem: AvailableMenuItem.ProductMenuItem,
            currentCategory: ProductCategory
        ): AvailableMenuItem.ProductMenuItem = viewModel.createProductItemBy(
            prevProduct = currentProductItem.product,
            category = currentCategory,
            variantDependableData = currentProductItem.product.findVariantDependableData(
                ProductVariantsFilter(
                    category = currentCategory,
                    receivingDetails = receivingDetails
                )
            )
        )
    }

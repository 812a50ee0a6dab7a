/*
 * Builds a lazy-list item lambda that renders one OptionsRow for an option group.
 */
package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsInnerProduct
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsOption

/**
 * Only the entry's value becomes the parent options, and the selected options come from the
 * selected product, while the selectable options and the callback pass through unchanged.
 */
internal fun OptionsRowItem(
    option: Map.Entry<Long, List<ProductDetailsOption>>,
    selectedProduct: ProductDetailsInnerProduct,
    selectableOptions: List<ProductDetailsOption>,
    onSelectOption: (ProductDetailsOption) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    OptionsRow(
        parentOptions = option.value,
        selectedOptions = selectedProduct.options,
        selectableOptions = selectableOptions,
        onSelectOption = onSelectOption
    )
}

package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetails
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsInnerProduct

/**
 * Элемент с описанием товара.
 */
internal fun ProductDescriptionItem(
    productDetails: ProductDetails,
    filters: List<ProductFilter>,
    selectedProduct: ProductDetailsInnerProduct
): @Composable LazyItemScope.() -> Unit = {
    ProductDescription(
        productName = productDetails.name,
        productDescription = productDetails.description,
        imageUrl = productDetails.imageUrl,
        filters = filters,
        selectedProduct = selectedProduct
    )
}

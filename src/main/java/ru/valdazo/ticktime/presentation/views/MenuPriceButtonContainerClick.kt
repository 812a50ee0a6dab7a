/*
 * Handles a menu price button click: products with variants open selection, while others are added
 * to the cart directly.
 */
package ru.valdazo.ticktime.presentation.views

import androidx.compose.runtime.MutableState

import ru.valdazo.ticktime.data.entity.local.product.Product

internal class MenuPriceButtonContainerClick(
    private val variantsData: Product.VariantsDependableData,
    private val onSelect: () -> Unit,
    private val onAddToCart: () -> Unit,
    private val isAnimationVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (variantsData.hasVariants) {
            onSelect()
        } else {
            onAddToCart()
            // The flag is set only on the direct-add path, so choosing a variant never starts this
            // animation.
            isAnimationVisible.value = true
        }
    }
}

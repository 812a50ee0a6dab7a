package ru.valdazo.ticktime.presentation.screen.product

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetails

/**
 * Элемент с информацией о пищевой ценности.
 */
internal fun NutritionItem(
    productDetails: ProductDetails
): @Composable LazyItemScope.() -> Unit = {
    Nutrition(
        proteins = productDetails.proteins,
        fats = productDetails.fats,
        carbohydrates = productDetails.carbohydrates,
        calories = productDetails.calories
    )
}

/*
 * Predicate matching add-on variants that share the given ingredient's id and are marked
 * available; a variant with the right id that is unavailable is rejected.
 */
package ru.valdazo.ticktime.presentation.screen.product

import ru.valdazo.ticktime.data.entity.local.product.Ingredient
import ru.valdazo.ticktime.data.entity.local.product.productDetails.ProductDetailsIngredientForAdd

class AvailableSameIngredientFilter(
    private val ingredient: Ingredient
) : (ProductDetailsIngredientForAdd) -> Boolean {

    override fun invoke(variant: ProductDetailsIngredientForAdd): Boolean {
        return variant.id == ingredient.id && variant.isAvailable
    }
}

/*
 * Builds a suspend effect handler that unpacks an open-category effect into five plain arguments
 * for the caller. Because the function is inline, onOpenCategory must be crossinline: it is
 * invoked from inside the returned lambda, where a non-local return is not allowed.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleConstructor

import ru.valdazo.ticktime.data.entity.local.product.Product

// Only the open-category effect is handled; other effects are ignored.
inline fun OpenCategoryEffectHandler(
    crossinline onOpenCategory: (Long, String, Int, Int, List<Product>) -> Unit,
): suspend (BaseConstructorViewModel.Effect) -> Unit =
    { effect ->
        if (effect is BaseConstructorViewModel.Effect.OpenCategory) {
            // The arguments follow the callback's parameter types: id, name, chosen count, maximum
            // count, then products.
            onOpenCategory(
                effect.id,
                effect.name,
                effect.chosenItems,
                effect.maxItems,
                effect.products,
            )
        }
    }

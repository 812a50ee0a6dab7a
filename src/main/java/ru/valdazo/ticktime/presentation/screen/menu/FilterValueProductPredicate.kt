package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.Product

/** Предикат подхода к продукту с заданной опцией фильтра */
@Suppress("FunctionName")
internal fun FilterValueProductPredicate(menuFilterVariant: MenuFilterVariant): (Product) -> Boolean {
    // The cast runs on each call, so only a FilterValue variant may be passed.
    return { product ->
        product.filters
            .contains((menuFilterVariant as MenuFilterVariant.FilterValue).id)
    }
}

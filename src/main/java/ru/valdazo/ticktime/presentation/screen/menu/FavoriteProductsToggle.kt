package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.Product

/** Пропускает каждый избранный продукт только один раз, удаляя его из набора */
@Suppress("FunctionName")
internal fun FavoriteProductsToggle(favoriteProducts: MutableSet<Product>?) =
    fun(product: Product): Boolean {
        // A null set rejects all; removal lets a repeated product pass only once.
        return if (favoriteProducts != null && favoriteProducts.contains(product)) {
            favoriteProducts.remove(product)
            true
        } else {
            false
        }
    }

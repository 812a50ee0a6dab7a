/*
 * Plain value holder for a category: ids, name, count, chosen products, optional remote products,
 * a counter and two flags.
 */
package ru.valdazo.ticktime.data.entity.local.sales

import ru.valdazo.ticktime.data.entity.local.product.Product

data class UISaleCategory(
    val id: Long,
    val promotionCategoryId: Long,
    val name: String,
    val count: Int,
    val chosenProducts: List<ProductForSale>,
    val remoteProducts: List<Product>? = null,
    val productsCounter: Int = 0,
    val isFree: Boolean = false,
    val isPresented: Boolean = false
)

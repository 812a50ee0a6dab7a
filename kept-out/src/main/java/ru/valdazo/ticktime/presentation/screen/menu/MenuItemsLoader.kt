/*
 * Builds menu items from the given categories, the last receiving details and the cached products
 * (none when the cache is null), and writes them into the holder.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import kotlin.jvm.internal.Ref
import ru.valdazo.ticktime.data.entity.local.product.ProductCategory

internal fun loadMenuItems(
    menuItems: Ref.ObjectRef<List<MenuItem>>,
    model: MenuViewModel,
    categories: List<ProductCategory>
) {
    menuItems.element = model.createItems(
        receivingDetails = model.addressRepository.receivingDetailsLastValue,
        categories = categories,
        products = model.productsCache.orEmpty()
    )
}

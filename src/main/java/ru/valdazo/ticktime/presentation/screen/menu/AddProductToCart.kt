/*
 * Adds one unit of a product to the cart, taking variant id, price, receiving methods and
 * inaccessible shops from the product's current variant data. It must run in a coroutine.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.repository.CartRepository

suspend fun addProductToCart(
    repository: CartRepository,
    product: Product
) = repository.addDefaultProduct(
    productId = product.id,
    variantId = product.variantsDependableData.id,
    name = product.name,
    imageUrl = product.imageUrl,
    quantity = 1,
    price = product.variantsDependableData.price,
    receivingMethods = product.variantsDependableData.receivingMethods,
    inaccessibleShops = product.variantsDependableData.inaccessibleShops
)

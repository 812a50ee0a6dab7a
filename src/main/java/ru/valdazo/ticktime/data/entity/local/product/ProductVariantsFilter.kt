/*
 * Combines an optional product category, null by default, with required receiving details for
 * filtering product variants.
 */
package ru.valdazo.ticktime.data.entity.local.product

import ru.valdazo.ticktime.data.entity.local.ReceivingDetails

data class ProductVariantsFilter(
    val productCategory: ProductCategory? = null,
    val receivingDetails: ReceivingDetails
)

/*
 * Holds a product as it arrives in serialized form and converts it into the local Product entity.
 * The conversion takes price, receiving methods and inaccessible shops from the lowest-priced
 * variant, and turns missing optional values into fixed defaults.
 */
package ru.valdazo.ticktime.data.entity.dto.product

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.utils.ImageUrlFormatUtils

/**
 * A missing position field decodes as 0, but an explicit null is later stored as -1.
 */
@Serializable
data class ProductDTO(
    val id: Long,
    val name: String,
    val description: String?,
    val imageUrl: String,
    val position: Int? = 0,
    val isFavorite: Boolean? = false,
    val isPromoted: Boolean? = false,
    val filters: List<Long> = emptyList(),
    val categories: List<ProductCategoryDTO>,
    val variants: List<ProductVariantDTO>,
) {
    /**
     * A variant with a null price is ranked as 0, so it wins the minimum; an empty variant list
     * gives null.
     */
    fun toLocalEntity(): Product {
        // The cheapest variant supplies the price and availability data
        val minPriceDTO = variants.minByOrNull { it.price ?: 0f }
        // With no variants the price becomes 0, which makes isFree true.
        val minPrice = minPriceDTO?.price ?: 0f
        // -1 marks that no variant was found.
        val minPriceVariantId = minPriceDTO?.id ?: -1
        return Product(
            id = id,
            name = name,
            description = description ?: "",
            imageUrl = ImageUrlFormatUtils.formatImageUrl(imageUrl),
            variantsDependableData = Product.VariantsDependableData(
                id = minPriceVariantId,
                price = minPrice,
                receivingMethods = minPriceDTO?.receivingMethods?.map { ReceivingMethod.toReceivingMethod(it) }
                    ?: emptyList(),
                inaccessibleShops = minPriceDTO?.inaccessibleShops
                    ?: emptyList(),
                hasVariants = Product.checkHasVariants(variants, minPriceDTO?.hasOptions),
                isMultipleVariants = Product.checkHasMultipleVariants(variants),
                isFree = minPrice <= 0f,
            ),
            position = position ?: -1,
            isFavorite = isFavorite ?: false,
            isPromoted = isPromoted ?: false,
            categories = categories.map { it.toLocalEntity() },
            variants = variants.map { it.toLocalEntity() },
            filters = filters,
        )
    }
}

/*
 * Holds a catalog product, serializable both with kotlinx.serialization and java.io.Serializable,
 * plus a summary of its cheapest matching variant. findVariantDependableData keeps the variants
 * that pass an optional category check and a receiving-availability check. It then copies the
 * cheapest one's fields into VariantsDependableData, with flags taken from the companion helpers.
 */
package ru.valdazo.ticktime.data.entity.local.product

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.productDetails.DetailsProductArguments
import ru.valdazo.ticktime.extension.checkReceivingAvailability

@Serializable
data class Product(
    val id: Long,
    val name: String,
    val description: String,
    val imageUrl: String,
    val variantsDependableData: VariantsDependableData,
    val position: Int,
    val isFavorite: Boolean,
    val isPromoted: Boolean,
    val categories: List<ProductCategory> = listOf(),
    val variants: List<ProductVariant> = listOf(),
    val filters: List<Long> = listOf()
) : java.io.Serializable {

    /**
     * The ids of the variants the predicate accepts fill the categories field, in list order; if
     * none match, the list is empty.
     */
    fun toDetailsProductArguments(filter: (productVariant: ProductVariant) -> Boolean): DetailsProductArguments {
        return DetailsProductArguments(
            productId = id,
            categories = variants.filter(filter).map { it.id },
        )
    }

    fun findVariantDependableData(productVariantsFilter: ProductVariantsFilter): VariantsDependableData? {
        // A variant passes when no category is set or when it lists that category's id, and it
        // must also pass checkReceivingAvailability.
        val filteredVariants = variants.filter { variant ->
            (productVariantsFilter.productCategory?.let { variant.categories.contains(it.id) } ?: true)
                    && variant.checkReceivingAvailability(productVariantsFilter.receivingDetails)
        }
        // If no variant passes, the result is null; on equal prices, the first variant in list
        // order wins.
        val minPriceVariant = filteredVariants.minByOrNull { it.price } ?: return null
        return VariantsDependableData(
            id = minPriceVariant.id,
            price = minPriceVariant.price,
            receivingMethods = minPriceVariant.receivingMethods,
            inaccessibleShops = minPriceVariant.inaccessibleShops,
            hasVariants = checkHasVariants(filteredVariants, hasOptions = minPriceVariant.hasOptions),
            isMultipleVariants = checkHasMultipleVariants(filteredVariants),
            isFree = minPriceVariant.price <= 0f,
        )
    }

    @Serializable
    data class VariantsDependableData(
        val id: Long,
        val price: Float,
        val receivingMethods: List<ReceivingMethod>,
        val inaccessibleShops: List<Long>,
        val hasVariants: Boolean,
        val isMultipleVariants: Boolean,
        val isFree: Boolean,
    ) : java.io.Serializable

    companion object {
        fun <T> checkHasVariants(variants: List<T>, hasOptions: Boolean?) = variants.size > 1 || (hasOptions ?: false)

        fun <T> checkHasMultipleVariants(variants: List<T>) = variants.size > 1
    }
}

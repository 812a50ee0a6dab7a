/*
 * Describes a promo code's present set and groups its usable products by group id.
 */
package ru.valdazo.ticktime.data.entity.local.promocode

import kotlinx.serialization.Serializable

@Serializable
data class PromoCodePresentsSetResponse(
    val id: Long,
    val displayName: String,
    val count: Int,
    val isActive: Boolean,
    val products: List<PromoCodeProduct>,
) : java.io.Serializable {
    /**
     * Skips inactive or deleted products; each group keeps list order, and the map is empty if
     * none qualify.
     */
    fun findAvailableProductsGroups(): Map<Long, List<PromoCodeProduct>> {
        return products
            .filter { it.isActive && !it.isDeleted }
            .groupBy { it.groupId }
    }
}

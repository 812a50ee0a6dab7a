/*
 * Holds a promo code response as a serializable record and turns it into the local
 * PromoCodeResponse, converting each present to its local form.
 */
package ru.valdazo.ticktime.data.entity.dto.promocode

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeResponse

@Serializable
data class PromoCodeResponseDTO(
    val promocodeId: Long,
    val valueId: Long,
    val name: String,
    val discount: Float?,
    val forDeliveryNoLimit: Boolean,
    val presents: List<PromoCodePresentResponseDTO>?
) {
    /**
     * The caller supplies the promo code name, while this record's own name becomes valueName; a
     * null discount becomes 0f and null presents become an empty list.
     */
    fun toLocalEntity(promoCodeName: String): PromoCodeResponse {
        return PromoCodeResponse(
            promoCodeId = promocodeId,
            promoCodeName = promoCodeName,
            valueId = valueId,
            valueName = name,
            discount = discount ?: 0f,
            forDeliveryNoLimit = forDeliveryNoLimit,
            presentsSets = presents?.map { it.toLocalEntity() } ?: emptyList()
        )
    }
}

/*
 * Holds a serializable street suggestion and maps it into the local SuggestedStreet model, with
 * the nested object type converted by its own mapper.
 */
package ru.valdazo.ticktime.data.entity.dto.address

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.address.SuggestedStreet

@Serializable
data class StreetResponseDTO(
    val id: Long,
    val name: String,
    val streetFullName: String,
    val coordinates: StreetCoordinatesDTO?,
    val kladrObjectType: KladrObjectType?
) {
    @Serializable
    data class KladrObjectType(
        val id: Long,
        val nameEn: String?,
        val nameRu: String?,
        val level: Int
    ) {
        /**
         * Copies all four fields unchanged, so either name may stay null.
         */
        fun toLocalEntity(): SuggestedStreet.KladrObjectType {
            return SuggestedStreet.KladrObjectType(
                id = id,
                nameEn = nameEn,
                nameRu = nameRu,
                level = level
            )
        }
    }

    /**
     * Nested values are converted only when present; a missing coordinates or kladrObjectType
     * stays null in the result.
     */
    fun toLocalEntity(): SuggestedStreet {
        return SuggestedStreet(
            id = id,
            name = name,
            streetFullName = streetFullName,
            coordinates = coordinates?.toLocalEntity(),
            kladrObjectType = kladrObjectType?.toLocalEntity()
        )
    }
}

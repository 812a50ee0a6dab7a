/*
 * Holds a serializable street suggestion and derives a display string from its object type: a
 * matching Russian type name adds a short prefix or suffix to the bare name, otherwise the full
 * street name is returned.
 */
package ru.valdazo.ticktime.data.entity.local.address

import kotlinx.serialization.Serializable

@Serializable
data class SuggestedStreet(
    val id: Long,
    val name: String,
    val streetFullName: String,
    val coordinates: StreetCoordinates?,
    val kladrObjectType: KladrObjectType?
) {
    // Shortens known street types: some abbreviations go before the name, others after it
    val formattedAddress: String get() {
        val typeReductions = mapOf(
            "Улица" to "Ул. ",
            "Проезд" to "Пр-д. ",
            "Площадь" to "Пл. ",
            "Проспект" to "Пр-т. "
        )
        val typeAfter = mapOf(
            "Переулок" to " пер."
        )

        return when {
            // Matching uses the exact, case-sensitive nameRu, so a null type or null nameRu falls
            // through to streetFullName; for example, "Улица" with name "Мира" gives "Ул. Мира".
            typeReductions.keys.contains(this.kladrObjectType?.nameRu) -> {
                appendBefore(typeReductions[this.kladrObjectType?.nameRu])
            }

            typeAfter.keys.contains(this.kladrObjectType?.nameRu) -> {
                appendAfter(typeAfter[this.kladrObjectType?.nameRu])
            }
            else -> {
                streetFullName
            }
        }
    }

    /**
     * Each abbreviation already carries its own space, so no separator is added here.
     */
    private fun appendBefore(typeReduction: String?) =
        "$typeReduction$name"

    private fun appendAfter(typeReduction: String?) =
        "$name$typeReduction"

    @Serializable
    data class KladrObjectType(
        val id: Long,
        val nameEn: String?,
        val nameRu: String?,
        val level: Int
    )
}

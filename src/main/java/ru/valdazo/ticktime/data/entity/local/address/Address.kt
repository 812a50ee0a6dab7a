/*
 * Holds a serializable address record and turns it into display strings. formattedAddress picks a
 * street-type abbreviation and places it before or after the street name, and allInfo extends that
 * result with door code, floor, entrance and commentary, skipping blank parts.
 */
package ru.valdazo.ticktime.data.entity.local.address

import kotlinx.serialization.Serializable

//Данные для работы с любым адресом
@Serializable
data class Address (
    val id: Long,
    val city: String,
    val street: String,
    val streetType: String,
    val streetFullName: String,
    val house: String,
    val entrance: String?,
    val code: String,
    val floor: String,
    val apartment: String,
    val commentary: String?,
    val shopId: Int?,
    val longitude: Double?,
    val latitude: Double?,
    val lastOrderId: Long?,
    val isAddressIncorrect: Boolean,
    val isActive: Boolean = false
){
        //Возвращает строку с полной информацией об адресе
        val allInfo: String get() {
             // Parts are appended in fixed order (code, floor, entrance, commentary), each with
             // its own leading comma only when non-blank.
             var info = formattedAddress
             info += if (code.isBlank()) "" else ", Код двери $code"
             info += if (floor.isBlank()) "" else ", этаж $floor"
             info += if (entrance.isNullOrBlank()) "" else ", подъезд $entrance"
             info += if (commentary.isNullOrBlank()) "" else ", $commentary"
             return info
        }
    val formattedAddress: String get() {
        val mapWithAppended = mapOf( "Улица" to "Ул. ", "Проезд" to "Пр-д. ",
            "Площадь" to "Пл. ", "Проспект" to "Пр-т. ")
        val mapWithAfter = mapOf("Переулок" to " пер.")
        // Prefix types are checked first; an unknown type returns streetFullName alone, without
        // house or apartment.
        return when {
            // E.g. "Улица", "Ленина", house "5", apartment "12" gives "Ул. Ленина, 5, кв/офис 12".
            mapWithAppended.containsKey(streetType) -> appendBefore(mapWithAppended.getValue(streetType))
            mapWithAfter.containsKey(streetType) -> appendAfter(mapWithAfter.getValue(streetType))
            else -> streetFullName
        }
    }

    /**
     * Uses the full street name and house only, with no abbreviation or apartment.
     */
    fun formatAddressForReceivingDetails(): String {
        return "$streetFullName, ${house}"
    }
    private fun appendBefore(typeReduction: String) : String{
        val apartmentPlaceholder = getApartmentPlaceholder()
        return "$typeReduction${street}, $house$apartmentPlaceholder"
    }
    private fun appendAfter(typeReduction: String) : String{
        return "$street$typeReduction, $house${getApartmentPlaceholder()}"
    }
    private fun getApartmentPlaceholder(): String{
        return if (apartment.isBlank()) "" else ", кв/офис $apartment"
    }
}

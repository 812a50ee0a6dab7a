/*
 * Carries a serialized address record and converts it into the local Address entity.
 */
package ru.valdazo.ticktime.data.entity.dto.address

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.address.Address

@Serializable
data class AddressDTO(
    val id: Long,
    val shopId: Int?,
    val lastOrderId: Long?,
    val city: String?,
    val street: String,
    val streetType: String?,
    val streetFullName: String?,
    val house: String?,
    val entrance: String?,
    val code: String?,
    val floor: String?,
    val apartment: String?,
    val commentary: String?,
    val longitude: Double?,
    val latitude: Double?,
    val isAddressIncorrect: Boolean
) {
    /**
     * Fills city, street type and full name, house, code, floor and apartment with "" when they
     * are null. Entrance, commentary, shop id, coordinates and last order id stay nullable.
     */
    fun toLocalEntity(): Address {
        // Arguments are positional and ordered differently from this class (shopId comes after
        // commentary), so they must follow Address's constructor order.
        return Address(
            id,
            city.orEmpty(),
            street,
            streetType.orEmpty(),
            streetFullName.orEmpty(),
            house.orEmpty(),
            entrance,
            code.orEmpty(),
            floor.orEmpty(),
            apartment.orEmpty(),
            commentary,
            shopId,
            longitude,
            latitude,
            lastOrderId,
            isAddressIncorrect
        )
    }
}

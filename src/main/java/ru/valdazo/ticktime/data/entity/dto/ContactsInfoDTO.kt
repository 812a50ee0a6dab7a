/*
 * A serializable set of contact details, copied field for field into the local ContactsInfo entity
 * by toLocalEntity.
 */
package ru.valdazo.ticktime.data.entity.dto

import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.ContactsInfo

@Serializable
data class ContactsInfoDTO(
    val email: String,
    val orderPhone: String,
    val servicePhone: String
) {

    fun toLocalEntity() = ContactsInfo(
        email = email,
        orderPhone = orderPhone,
        servicePhone = servicePhone
    )
}

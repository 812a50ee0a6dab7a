/*
 * Serializable user record from a remote payload, turned into the local User entity by
 * toLocalEntity.
 */
package ru.valdazo.ticktime.data.entity.dto

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.local.User
import ru.valdazo.ticktime.data.entity.serializers.InstantSerializer

/**
 * Properties with defaults may be missing from the input: tickets then decodes as 0, and birthDay,
 * name and email as null; birthDay is parsed by InstantSerializer.InstantAsResponseString.
 */
@Serializable
data class UserDTO(
    val id: Long,
    val phoneNumber: String,
    val isSubscribed: Boolean,
    val tickets: Int = 0,
    @Serializable(with = InstantSerializer.InstantAsResponseString::class)
    val birthDay: Instant? = null,
    val name: String? = null,
    val email: String? = null,
) {
    /**
     * Copies each property into User by name, so a missing tickets value reaches local storage as
     * 0.
     */
    fun toLocalEntity() = User(
        id = id,
        phoneNumber = phoneNumber,
        birthDay = birthDay,
        name = name,
        isSubscribed = isSubscribed,
        tickets = tickets,
        email = email
    )
}

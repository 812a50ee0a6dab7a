/*
 * Serializable request body for editing a user, identified by a required phone number, with
 * birthday, name and email optional and null by default.
 */
package ru.valdazo.ticktime.data.entity.dto

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.valdazo.ticktime.data.entity.serializers.InstantSerializer

/**
 * Birthday goes through InstantSerializer.InstantAsRequestString, and the name property uses the
 * JSON key "firstName".
 */
@Serializable
class EditUserDTO(
    val phoneNumber: String,
    @Serializable(with = InstantSerializer.InstantAsRequestString::class)
    val birthDay: Instant? = null,
    @SerialName("firstName")
    val name: String? = null,
    val email: String? = null,
)

/*
 * Describes a locally stored user profile that kotlinx.serialization can encode, with the birthday
 * written as an ISO-8601 instant string.
 */
package ru.valdazo.ticktime.data.entity.local

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * Birthday, name and email accept null; the other fields always need a value.
 */
@Serializable
data class User(
    val id: Long,
    val phoneNumber: String,
    val isSubscribed: Boolean,
    val tickets: Int,
    @Serializable(with = InstantIso8601Serializer::class)
    val birthDay: Instant?,
    val name: String?,
    val email: String?
)

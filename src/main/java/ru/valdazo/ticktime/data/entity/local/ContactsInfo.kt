/*
 * Holds one email and two phone numbers, serializable with kotlinx.serialization.
 */
package ru.valdazo.ticktime.data.entity.local

import kotlinx.serialization.Serializable

@Serializable
data class ContactsInfo(
    val email: String,
    val orderPhone: String,
    val servicePhone: String
)

/*
 * Phone number and password pair that kotlinx.serialization can encode and decode.
 */
package ru.valdazo.ticktime.api

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    var password: String,
    var phoneNumber: String
)

/*
 * Serializable login reply holding a token, a refresh token and integer user id.
 */
package ru.valdazo.ticktime.data.entity.dto

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val token: String,
    val refreshToken: String,
    val userId: Int
)

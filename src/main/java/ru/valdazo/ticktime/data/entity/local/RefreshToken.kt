/*
 * Holds a token, a refresh token and their user id, serializable with kotlinx.serialization.
 */
package ru.valdazo.ticktime.data.entity.local

import kotlinx.serialization.Serializable

@Serializable
data class RefreshToken(
    val token: String,
    val refreshToken: String,
    val userId: Long
)

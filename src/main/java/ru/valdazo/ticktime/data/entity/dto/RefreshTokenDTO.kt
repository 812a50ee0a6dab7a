/*
 * Serializable holder for one refresh token, which must be present when decoding.
 */
package ru.valdazo.ticktime.data.entity.dto

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenDTO(
    val refreshToken: String,
)

/*
 * Serializable body that carries a refresh token string.
 */
package ru.valdazo.ticktime.api

import kotlinx.serialization.Serializable

@Serializable
data class RefreshTokenRequest(
    var refreshToken: String
)

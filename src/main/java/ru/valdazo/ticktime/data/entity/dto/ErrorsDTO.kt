/*
 * Serializable error response with an optional message and an optional list of errors.
 */
package ru.valdazo.ticktime.data.entity.dto

import kotlinx.serialization.Serializable

@Serializable
data class ErrorsDTO(
    val message: String? = null,
    val errors: List<String>? = null
) {
    /**
     * Prefers the first listed error, then the message, and falls back to an empty string.
     */
    val errorMessage: String
        get() = errors?.firstOrNull() ?: message ?: ""
}

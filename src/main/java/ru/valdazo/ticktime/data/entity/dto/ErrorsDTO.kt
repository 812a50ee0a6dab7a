package ru.valdazo.ticktime.data.entity.dto

import kotlinx.serialization.Serializable

@Serializable
data class ErrorsDTO(
    val message: String? = null,
    val errors: List<String>? = null
) {
    fun getErrorMessage(): String {
        // First error wins, then message, else an empty string.
        return errors?.firstOrNull() ?: message ?: ""
    }
}

package ru.valdazo.ticktime.data.entity.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DTO для ошибок API, связанных с промокодами
 */
@Serializable
data class PromoCodeErrorDTO(
    @SerialName("Message")
    val message: String? = null,
    val errors: List<String>? = null
)

/*
 * Serializable payload holding one ticket description string, encoded under the key description.
 */
package ru.valdazo.ticktime.data.entity.dto

import kotlinx.serialization.Serializable

@Serializable
data class TicketsInfoDTO(
    val description: String
)

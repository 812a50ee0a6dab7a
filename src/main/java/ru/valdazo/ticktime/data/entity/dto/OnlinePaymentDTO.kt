/*
 * Serializable wrapper around one URL string for an online payment.
 */
package ru.valdazo.ticktime.data.entity.dto

import kotlinx.serialization.Serializable

@Serializable
data class OnlinePaymentDTO(
    val url: String
)

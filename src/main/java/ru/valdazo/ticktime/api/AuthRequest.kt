/*
 * Serializable request body holding a phone number and a post code.
 */
package ru.valdazo.ticktime.api

import kotlinx.serialization.Serializable

@Serializable
data class AuthRequest(
    val phone: String,
    val postCode: String
)

/*
 * Wraps one Float in a kotlinx-serializable object whose only field is named value.
 */
package ru.valdazo.ticktime.data.entity.dto.orderResult

import kotlinx.serialization.Serializable

@Serializable
data class NewTicketsPercentageDTO(
	val value: Float,
)

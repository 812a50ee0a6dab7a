/*
 * Pairs an optional requested Date with a list of Int items.
 */
package ru.valdazo.ticktime.api

import java.util.Date

data class ValidateRequestedTimeRequest(
    val requestedTime: Date?,
    val items: List<Int>,
)

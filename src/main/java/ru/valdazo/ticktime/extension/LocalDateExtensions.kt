/*
 * Formats a date as day of month plus the full month name in the default locale, with an optional
 * trailing year, e.g. "5 March 2024" in English.
 */
package ru.valdazo.ticktime.extension

import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

fun LocalDate.dateWMonth() = "${this.dayOfMonth} ${this.month.getDisplayName(TextStyle.FULL, Locale.getDefault())}"
fun LocalDate.dateWMonthWYear() = "${this.dayOfMonth} ${this.month.getDisplayName(TextStyle.FULL, Locale.getDefault())} ${this.year}"

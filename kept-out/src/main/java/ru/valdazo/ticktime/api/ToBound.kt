/*
 * Wraps a single Bound value; instances are immutable once built.
 */
package ru.valdazo.ticktime.api

data class ToBound(
    val value: Bound
)

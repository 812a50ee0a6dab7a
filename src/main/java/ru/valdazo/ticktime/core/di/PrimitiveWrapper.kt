/*
 * Generic data class holding one value, with equality and hashing taken from that value.
 */
package ru.valdazo.ticktime.core.di

data class PrimitiveWrapper<T>(val value: T)

/*
 * Reads a saved-state value that must exist; a missing or null value throws NullPointerException.
 */
package ru.valdazo.ticktime.extension

import androidx.lifecycle.SavedStateHandle

fun <T : Any> SavedStateHandle.getOrThrow(key: String): T =
    get<T>(key)!!

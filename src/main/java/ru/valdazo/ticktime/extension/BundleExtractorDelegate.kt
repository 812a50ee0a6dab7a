/*
 * Computes a property from its owner on first read and caches it; a write replaces the cached
 * value, so the initializer is skipped.
 */
package ru.valdazo.ticktime.extension

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BundleExtractorDelegate<R, T>(private val initializer: (R) -> T) : ReadWriteProperty<R, T> {
    /**
     * Sentinel for "not yet computed", so a null result is still cached.
     */
    private object EMPTY

    private var value: Any? = EMPTY

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        this.value = value
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T {
        if (value == EMPTY) {
            value = initializer(thisRef)
        }
        return value as T
    }
}

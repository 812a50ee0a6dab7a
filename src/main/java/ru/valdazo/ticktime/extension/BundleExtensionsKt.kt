package ru.valdazo.ticktime.extension

import android.os.Build
import android.os.Bundle

import java.io.Serializable

/**
 * Извлечение данных из бандла по ключу с последующим удалением данных из него.
 */
inline fun <reified T : Serializable> Bundle?.pop(key: String): T? {
    // API 33 adds the typed getSerializable. Older versions use a safe cast that gives null on a
    // type mismatch.
    val data: T? = if (Build.VERSION.SDK_INT >= 33) {
        this?.getSerializable(key, T::class.java)
    } else {
        this?.getSerializable(key) as? T
    }
    // The key is removed even when the read gave null.
    this?.remove(key)
    return data
}

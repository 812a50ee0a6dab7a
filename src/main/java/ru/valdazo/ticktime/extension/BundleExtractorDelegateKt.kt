/*
 * Builds delegates that read a keyed value from an Activity's intent extras or a Fragment's
 * arguments on first access. They fall back to a default and reject values of the wrong type.
 * extractFromBundle applies the same check at once to a given bundle.
 */
package ru.valdazo.ticktime.extension

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.Fragment

import kotlin.properties.ReadWriteProperty

/**
 * Экстрактор данных из интента
 */
inline fun <reified T> extra(key: String, defaultValue: T? = null): ReadWriteProperty<Activity, T> = BundleExtractorDelegate<Activity, T> { activity ->
    val extras = activity.intent?.extras
    if (extras != null) {
        val data = extras.get(key) ?: defaultValue
        // A stored value of another type is rejected here with ClassCastException; null skips this
        // check.
        if (data != null && data !is T)
            throw ClassCastException("Property $key has different class type")
        data as T
    } else {
        // When there are no extras at all, the default is returned without a type check.
        defaultValue as T
    }
}

/**
 * Экстрактор данных из бандла Аргументов фрагмента
 */
inline fun <reified T> argument(key: String, defaultValue: T? = null): ReadWriteProperty<Fragment, T> = BundleExtractorDelegate<Fragment, T>{
    val args = it.arguments
    if (args != null) {
        val data = args.get(key) ?: defaultValue
        if (data != null && data !is T)
            throw ClassCastException("Property $key has different class type")
        data as T
    } else {
        defaultValue as T
    }
}

/**
 * Извлечение данных из аргументов фрагмента или интента.
 */
inline fun <reified T> extractFromBundle(bundle: Bundle?, key: String, defaultValue: T? = null): T? {
    // A null bundle or a missing key falls back to the default, and the default is then
    // type-checked too.
    val result: Any? = if (bundle != null) {
        val data = bundle.get(key)
        if (data != null) {
            data
        } else {
            defaultValue
        }
    } else {
        defaultValue
    }
    if (result != null && result !is T)
        throw ClassCastException("Property $key has different class type")
    return result as T?
}

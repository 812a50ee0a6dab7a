/*
 * Wraps the app's default shared preferences with typed load and save calls for subclasses; each
 * call fetches the preferences from the stored context, and the load overload is picked by the
 * type of the default value passed.
 */
package ru.valdazo.ticktime.service

import android.content.Context
import android.preference.PreferenceManager

abstract class BaseSettingsService(
    private val context: Context
) {

    fun load(param: String, defValue: String? = "") =
        PreferenceManager.getDefaultSharedPreferences(context).getString(param, defValue)

    fun load(param: String, defValue: Boolean) =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(param, defValue)

    /**
     * Returns null when the key is absent, unlike the Int overload with a default; a key-only call
     * resolves here rather than to the String overload because Kotlin prefers the candidate that
     * needs no default argument.
     */
    fun load(param: String) =
        PreferenceManager.getDefaultSharedPreferences(context).takeIf { it.contains(param) }?.getInt(
            param, 0
        )

    fun load(param: String, defValue: Int) =
        PreferenceManager.getDefaultSharedPreferences(context).getInt(param, defValue)

    fun load(param: String, defValue: Long) =
        PreferenceManager.getDefaultSharedPreferences(context).getLong(param, defValue)

    fun load(param: String, defValue: Set<String>) =
        PreferenceManager.getDefaultSharedPreferences(context).getStringSet(param, defValue)

    fun <T> save(param: String, value: T) {

        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()

        value.run {
            // A null value removes the key instead of storing anything.
            if (value == null) {
                editor.remove(param)
            } else {
                when (value) {
                    is String -> {
                        editor.putString(param, value)
                    }
                    is Boolean -> {
                        editor.putBoolean(param, value)
                    }
                    is Int -> {
                        editor.putInt(param, value)
                    }
                    is Long -> {
                        editor.putLong(param, value)
                    }
                    else -> {
                        // Any other type throws before commit, so nothing from this call is
                        // written.
                        throw IllegalStateException("Unexpected type")
                    }
                }
            }

        }

        // commit writes synchronously on the calling thread.
        editor.commit()
    }

    /**
     * A Set<String> argument resolves to this overload, which the generic save would otherwise
     * reject as an unexpected type.
     */
    fun save(param: String, value: Set<String>) {

        PreferenceManager.getDefaultSharedPreferences(context).edit().apply {
            putStringSet(param, value)
        }.commit()

    }

}

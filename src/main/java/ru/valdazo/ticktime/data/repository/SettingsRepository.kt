/*
 * Keeps app and session settings as key-value pairs, using the load and save helpers inherited
 * from BaseSettingsService, with one key per property. clearUserSettings removes only the session
 * keys, and it does this directly on the default shared preferences. The first launch flag, API
 * URL and FCM token are not in that set, so they remain after the reset.
 */
package ru.valdazo.ticktime.data.repository

import android.content.Context
import android.preference.PreferenceManager

import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Date

import javax.inject.Inject
import javax.inject.Singleton

import ru.valdazo.ticktime.service.BaseSettingsService

@Singleton
class SettingsRepository @Inject constructor(
    @ApplicationContext private val context: Context
) : BaseSettingsService(context) {

    companion object {
        private const val FIRST_LAUNCH = "first_launch"
        private const val API_URL = "api_url"
        private const val TOKEN = "TOKEN"
        private const val TOKEN_UPDATED_AT = "TOKEN_UPDATED_AT"
        private const val REFRESH_TOKEN = "REFRESH_TOKEN"
        private const val USER_ID = "USER_ID"
        private const val FCM_TOKEN = "FCM_TOKEN"
        private const val FCM_TOKEN_ID = "FCM_TOKEN_ID"
        private const val PROMOCODE_DATA = "PROMOCODE_DATA"
    }

    var firstLaunch
        get() = load(FIRST_LAUNCH, true)
        set(value) = save(FIRST_LAUNCH, value)

    /**
     * When nothing has been saved, the built-in default address is returned, and the !! expects
     * load to give back that non-null default.
     */
    var apiUrl: String
        get() = load(API_URL, "https://backend.example/")!!
        set(value) = save(API_URL, value)

    var token
        get() = load(TOKEN, null as String?)
        set(value) = save(TOKEN, value)

    /**
     * The value is stored as epoch milliseconds, and the default 0 means unset. Any value that is
     * not positive is read back as null, and setting null saves a null time.
     */
    var tokenUpdatedAt
        get() =
            load(TOKEN_UPDATED_AT, 0L).let { if (it > 0) Date().apply { time = it } else null }
        set(value) = save(TOKEN_UPDATED_AT, value?.time)

    var refreshToken
        get() = load(REFRESH_TOKEN, null as String?)
        set(value) = save(REFRESH_TOKEN, value)

    /**
     * This uses the load overload that takes no default, so an unsaved id reads as null.
     */
    var userId: Int?
        get() = load(USER_ID)
        set(value) = save(USER_ID, value)

    var fcmToken
        get() = load(FCM_TOKEN, null as String?)
        set(value) = save(FCM_TOKEN, value)

    var fcmTokenId: Int?
        get() = load(FCM_TOKEN_ID)
        set(value) = save(FCM_TOKEN_ID, value)

    var promocodeData
        get() = load(PROMOCODE_DATA, null as String?)
        set(value) = save(PROMOCODE_DATA, value)

    /**
     * FCM_TOKEN_ID is removed but FCM_TOKEN is kept, so after this call the device token is still
     * stored while its id is not.
     */
    fun clearUserSettings() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit().remove(TOKEN).remove(TOKEN_UPDATED_AT).remove(REFRESH_TOKEN)
            .remove(USER_ID).remove(FCM_TOKEN_ID).remove(PROMOCODE_DATA).apply()
    }
}

/*
 * Stores in private SharedPreferences when two notification requests were shown and decides
 * whether to show them again. The timer request keeps an ISO LocalDateTime string:
 * checkNeedTimerNotificationsRequest compares it with the current time, and
 * applyTimerNotificationsRequestShown overwrites it with now. The order request keeps a one-time
 * boolean flag. Callers should call the matching apply method after showing a request, or the
 * check keeps returning true.
 */
package ru.valdazo.ticktime.core.data.preferences

import android.content.Context
import android.content.SharedPreferences

import java.time.LocalDateTime
import java.time.format.DateTimeParseException

import javax.inject.Inject

import timber.log.Timber

class NotificationsPreferencesManager @Inject constructor(context: Context) {
    private val notificationsPrefs: SharedPreferences = context.getSharedPreferences(
        NOTIFICATIONS_PREFS_KEY,
        Context.MODE_PRIVATE
    )

    fun checkNeedTimerNotificationsRequest(): Boolean {
        val strShowedPref = notificationsPrefs
            .getString(SHOW_NOTIFICATION_PREF_KEY, "")
        // A missing or empty value means the timer request was never recorded, so it is needed
        // right away.
        if (strShowedPref.isNullOrEmpty()) return true

        // An unparsable value falls back to "shown just now"
        var lastShownAt = LocalDateTime.now()
        try {
            lastShownAt = LocalDateTime.parse(strShowedPref)
        } catch (e: DateTimeParseException) {
            Timber.e("Problem with parsing date from SharedPreferences for lastShownAt!")
        }

        // The comparison uses >=, so exactly seven days counts. Example: shown on day 1 at 12:00,
        // this returns true from day 8 at 12:00 onward.
        return LocalDateTime.now() >= lastShownAt.plusDays(
            TIMED_NOTIFICATION_DAYS_INTERVAL
        )
    }

    /**
     * toString writes the ISO format that LocalDateTime.parse reads back; apply commits
     * asynchronously.
     */
    fun applyTimerNotificationsRequestShown() {
        notificationsPrefs
            .edit()
            .putString(SHOW_NOTIFICATION_PREF_KEY, LocalDateTime.now().toString())
            .apply()
    }

    /**
     * Reads the same key as the timer check, so this is true whenever any non-empty value is
     * stored, even one that fails to parse.
     */
    fun checkFirstNotificationRequestShown(): Boolean {
        val strShowedPref = notificationsPrefs
            .getString(SHOW_NOTIFICATION_PREF_KEY, "")
        return !strShowedPref.isNullOrEmpty()
    }

    /**
     * Defaults to false, so an absent flag means the request is still needed.
     */
    fun checkNeedOrderNotificationsRequest() =
        !notificationsPrefs.getBoolean(ORDER_NOTIFICATION_PREF_KEY, false)

    fun applyOrderNotificationsRequestShown() {
        notificationsPrefs.edit()
            .putBoolean(ORDER_NOTIFICATION_PREF_KEY, true)
            .apply()
    }

    companion object {
        private const val NOTIFICATIONS_PREFS_KEY = "PushNotificationsRequestsPreferences"
        private const val SHOW_NOTIFICATION_PREF_KEY = "LastPushNotificationRequestShowed"
        private const val ORDER_NOTIFICATION_PREF_KEY = "OrderNotificationRequestShowed"
        private const val TIMED_NOTIFICATION_DAYS_INTERVAL = 7L
    }
}

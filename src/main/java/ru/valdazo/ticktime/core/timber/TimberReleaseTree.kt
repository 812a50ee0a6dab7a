/*
 * Release tree that sends every log call, at any priority, to Crashlytics as a line of tag and
 * message. Any attached throwable is also recorded as a non-fatal exception. A null tag is printed
 * as "null".
 */
package ru.valdazo.ticktime.core.timber

import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

class TimberReleaseTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        firebaseCrashlytics.log("$tag $message")
        t?.let {
            firebaseCrashlytics.recordException(t)
        }
    }
}

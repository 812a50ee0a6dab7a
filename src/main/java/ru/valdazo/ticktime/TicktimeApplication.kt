package ru.valdazo.ticktime

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.chuckerteam.chucker.api.ChuckerCollector
import com.google.firebase.FirebaseApp

import dagger.hilt.android.HiltAndroidApp

import ru.valdazo.ticktime.core.di.ActivityProvider
import ru.valdazo.ticktime.core.di.DefaultActivityLifecycleCallbacks
import ru.valdazo.ticktime.core.timber.TimberDebugTree
import ru.valdazo.ticktime.core.timber.TimberReleaseTree

import timber.log.Timber

/**
 * Holds the Hilt graph. MainModule casts the application context to ActivityProvider, so the
 * activity on screen is tracked here.
 */
@HiltAndroidApp(Application::class)
class TicktimeApplication : Hilt_TicktimeApplication(), ActivityProvider {

    private var currentActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        // Options come from the resource values (res/values/firebase.xml); the registrars are
        // listed in the manifest.
        FirebaseApp.initializeApp(this)
        Timber.plant(
            if (BuildConfig.DEBUG) TimberDebugTree(ChuckerCollector(this)) else TimberReleaseTree()
        )
        registerActivityLifecycleCallbacks(object : DefaultActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = activity
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity === activity) currentActivity = null
            }
        })
    }

    override fun get(): Activity = checkNotNull(currentActivity) { "No activity is running" }
}

package ru.valdazo.ticktime

import android.content.Context
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import ru.valdazo.ticktime.stub.backend.StandInBackend

/**
 * Starts the stand-in backend on 127.0.0.1 and points the app at it through its own setting
 * `api_url`. Order it before the activity rule, so the app's network is built with that address.
 */
class BackendRule : ExternalResource() {
    lateinit var backend: StandInBackend

    override fun before() {
        backend = StandInBackend().start()
        @Suppress("DEPRECATION")
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Context>())
            .edit().putString("api_url", backend.baseUrl).commit()
    }

    override fun after() = backend.shutdown()
}

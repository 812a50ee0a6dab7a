package ru.valdazo.ticktime

import android.content.Context
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource
import ru.valdazo.ticktime.stub.backend.StandInBackend

/**
 * Starts the stand-in backend on 127.0.0.1 and points the app at it through its own setting
 * `api_url`. Order it before the activity rule, so the app's network is built with that address.
 * With [signedInPhone], that user signs in on the backend by SMS code and the session is stored
 * where the app keeps it, as after the app's own sign-in. [seedJson], read when the rule starts, gives the
 * stand-in another seed (null: its own seed.json).
 */
class BackendRule(
    private val signedInPhone: String? = null,
    private val seedJson: () -> String? = { null },
) : ExternalResource() {
    lateinit var backend: StandInBackend

    override fun before() {
        backend = StandInBackend(seedJson()).start()
        @Suppress("DEPRECATION")
        val preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Context>())
        preferences.edit().putString("api_url", backend.baseUrl).commit()
        val phone = signedInPhone ?: return
        post("api/v4/client/auth/app/signIn", """{"phone":"$phone","postCode":""}""")
        val session = Json.parseToJsonElement(
            post("api/v4/client/auth/login", """{"password":"${backend.lastSmsCode(phone)}","phoneNumber":"$phone"}""")
        ).jsonObject
        preferences.edit()
            .putString("TOKEN", session["token"]!!.jsonPrimitive.content)
            .putString("REFRESH_TOKEN", session["refreshToken"]!!.jsonPrimitive.content)
            .putInt("USER_ID", session["userId"]!!.jsonPrimitive.int)
            .commit()
    }

    private fun post(path: String, json: String): String =
        OkHttpClient().newCall(
            Request.Builder().url(backend.baseUrl + path).post(json.toRequestBody("application/json".toMediaType())).build()
        ).execute().use { it.body!!.string() }

    override fun after() = backend.shutdown()
}

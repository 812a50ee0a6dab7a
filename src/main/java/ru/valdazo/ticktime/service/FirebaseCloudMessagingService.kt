/*
 * Keeps the Firebase messaging token registered with the backend. init compares the fetched token
 * with the stored one and, when it differs, stores it and clears its server id before trying to
 * register, so a null fcmTokenId marks a token the server has not yet acknowledged. A later change
 * to authorized retries registration for such a token, and trySaveToken stores the id the server
 * returns.
 */
package ru.valdazo.ticktime.service

import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Completable
import javax.inject.Inject
import javax.inject.Singleton
import ru.valdazo.ticktime.api.ApiService
import ru.valdazo.ticktime.data.repository.AuthRepository
import ru.valdazo.ticktime.data.repository.SettingsRepository
import timber.log.Timber

@Singleton
class FirebaseCloudMessagingService @Inject constructor(
    private val settingsService: SettingsRepository,
    private val authRepository: AuthRepository,
    private val apiService: ApiService
) {

    fun init() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.w("Fetching FCM registration token failed")
                Timber.wtf(task.exception)
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result

            // An unchanged token keeps its existing server id, so nothing is sent.
            if (settingsService.fcmToken == token) {
                return@addOnCompleteListener
            }

            Timber.d("FCM TOKEN: New token generated")
            settingsService.fcmToken = token
            settingsService.fcmTokenId = null

            trySaveToken(token).subscribe({}, { Timber.w(it, "FCM TOKEN: save token failed") })
        }

        // Catches tokens fetched while logged out: once authorization turns true, a stored token
        // without a server id is sent again.
        authRepository.isAuthorizedChange().subscribe {
            if (
                it &&
                settingsService.fcmToken != null &&
                settingsService.fcmTokenId == null
            ) {
                Timber.d("FCM TOKEN: background save token")
                trySaveToken(settingsService.fcmToken).subscribe({}, { Timber.w(it, "FCM TOKEN: background save token failed") })
            }
        }
    }

    fun trySaveToken(deviceToken: String?): Completable {

        Timber.d("FCM TOKEN: trySaveToken")

        // Without authorization or a token this completes at once and leaves fcmTokenId null, so
        // the auth listener in init can retry later.
        return if (authRepository.isAuthorized() && deviceToken != null) {
            Timber.d("FCM TOKEN: user authorized")
            apiService.registerCloudMessagingToken(deviceToken).switchMapCompletable { tokenId ->
                Timber.d("FCM TOKEN: token saved - $tokenId")
                settingsService.fcmTokenId = tokenId
                Completable.complete()
            }
        } else {
            Completable.complete()
        }

    }

}

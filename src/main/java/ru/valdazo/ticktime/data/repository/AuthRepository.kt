/*
 * Tracks whether the user is signed in and stores the tokens and user id through
 * SettingsRepository. The signed-in flag is a MutableStateFlow that starts from whether a token is
 * already stored. It is exposed as a StateFlow, as an RxJava Observable and as a plain Boolean.
 * saveAuthData and logout change the stored data first and only then push the new flag value.
 */
package ru.valdazo.ticktime.data.repository

import com.auth0.android.jwt.JWT
import io.reactivex.Observable
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.floor
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.rx2.asObservable

@Singleton
class AuthRepository @Inject constructor(
    private val settingsService: SettingsRepository,
    private val cartRepository: CartRepository,
) {
    /**
     * Reads the stored token once, at construction, through the getter-only token property below,
     * so the initial state matches what was persisted.
     */
    private val _isAuthorizedState: MutableStateFlow<Boolean> = MutableStateFlow(token != null)
    val userId: Int?
        get() = settingsService.userId
    val token: String?
        get() = settingsService.token
    val refreshToken: String?
        get() = settingsService.refreshToken
    val jwtToken: JWT?
        get() = token?.let { JWT(it) }
    val jwtTokenUpdatedAt: Date?
        get() = settingsService.tokenUpdatedAt

    val isAuthorizedState: StateFlow<Boolean>
        get() = _isAuthorizedState.asStateFlow()

    val isAuthorizedChange: Observable<Boolean>
        get() = _isAuthorizedState.asObservable()

    val isAuthorized: Boolean
        get() = _isAuthorizedState.value

    // The same three values for callers that call them as functions; the JVM names keep them
    // apart from the property getters.
    @JvmName("isAuthorizedStateFun")
    fun isAuthorizedState(): StateFlow<Boolean> = isAuthorizedState

    @JvmName("isAuthorizedChangeFun")
    fun isAuthorizedChange(): Observable<Boolean> = isAuthorizedChange

    @JvmName("isAuthorizedFun")
    fun isAuthorized(): Boolean = isAuthorized

    suspend fun logout() {
        settingsService.clearUserSettings()
        cartRepository.clearCart()
        onAuthorizedChanged(false)
    }

    /**
     * Returns false when no update time is stored. Example: now 125 700 ms floors to 125 000; with
     * seconds 30 the cut-off is 95 000, and an update time must be strictly after it.
     */
    fun checkTokenUpdatedRecently(seconds: Long): Boolean {
        val tokenUpdatedAt = settingsService.tokenUpdatedAt
        return tokenUpdatedAt?.after(Date(Date().time.let { floor(it.toDouble() / 1000) * 1000 }.toLong() - seconds * 1000)) ?: false
    }

    fun saveAuthData(token: String, refreshToken: String, userId: Int? = null) {
        settingsService.token = token
        settingsService.refreshToken = refreshToken
        // Stored in whole seconds, the same precision checkTokenUpdatedRecently uses for now.
        settingsService.tokenUpdatedAt = Date(floor(Date().time / 1000.0).toLong() * 1000)
        // Without a userId, any previously stored id is kept.
        if (userId != null)
            settingsService.userId = userId
        onAuthorizedChanged(true)
    }

    private fun onAuthorizedChanged(isAuthorized: Boolean) {
        // tryEmit on a MutableStateFlow always succeeds; emitting the current value again does not
        // notify collectors.
        _isAuthorizedState.tryEmit(isAuthorized)
    }
}

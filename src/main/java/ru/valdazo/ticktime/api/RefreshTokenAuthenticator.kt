/*
 * Refreshes the access token when OkHttp reports a challenged response, then retries the original
 * request with a Bearer header. On a 401, unless the token was updated recently, it calls the
 * refresh endpoint synchronously and saves the new token pair in the repository. A missing refresh
 * token, a 404 or an empty body marks the user not authorized, starts logout in the background and
 * returns null, so OkHttp stops retrying. The method is synchronized, so concurrent failed
 * requests refresh one at a time instead of each sending its own refresh.
 */
package ru.valdazo.ticktime.api

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import ru.valdazo.ticktime.data.entity.dto.RefreshTokenDTO
import ru.valdazo.ticktime.data.repository.AuthRepository

class RefreshTokenAuthenticator(
    retrofit: Retrofit,
    private val authRepository: AuthRepository,
    private val authorizedStatusManager: AuthorizedStatusManager
) : Authenticator {
    private val apiService: RetrofitApi = retrofit.create(RetrofitApi::class.java)
    /**
     * Logout runs on this IO scope so authenticate does not wait for it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        // With no session and no refresh token, nothing can be renewed.
        if (!authRepository.isAuthorized && authRepository.refreshToken.isNullOrBlank()) {
            authorizedStatusManager.setIsNotAuthorized()
            return null
        }

        // Refresh only on 401 and when the token was not refreshed just now
        if (!authRepository.checkTokenUpdatedRecently(15) && response.code == 401) {
            // A missing user id gives up this retry without changing the authorized status.
            val userId = authRepository.userId ?: return null

            val refreshToken = authRepository.refreshToken ?: run {
                authorizedStatusManager.setIsNotAuthorized()
                return null
            }

            val tokenResponse = try {
                // OkHttp calls authenticate synchronously, so the suspend API call blocks this
                // thread until it returns.
                runBlocking {
                    apiService.getRefreshToken(
                        userId.toLong(),
                        RefreshTokenDTO(refreshToken)
                    )
                }
            } catch (e: Exception) {
                // A failed call gives up this retry and keeps the session.
                return null
            }

            // The server answering 404 is treated as the session no longer existing.
            if (tokenResponse?.code() == 404) {
                coroutineScope.launch {
                    authRepository.logout()
                }

                authorizedStatusManager.setIsNotAuthorized()

                return null
            }

            val newTokens = tokenResponse?.body()

            if (newTokens == null) {
                coroutineScope.launch {
                    authRepository.logout()
                }

                authorizedStatusManager.setIsNotAuthorized()

                return null
            }

            authRepository.saveAuthData(
                newTokens.token,
                newTokens.refreshToken
            )
        }

        // This also runs when no refresh happened, for example after a recent refresh, so the
        // retry uses whatever token is stored now.
        return response.request.newBuilder()
            .header("Authorization", "Bearer ${authRepository.token}")
            .build()
    }
}

/*
 * Wraps the login API calls and reduces each response to a Boolean, treating a null response or
 * failed status as false. Agreement and sign-in requests carry the phone number plus a digest from
 * createAuthRequest. Login sends the password and, on success, passes the token, refresh token and
 * user id to AuthRepository for saving.
 */
package ru.valdazo.ticktime.data.repository

import android.util.Base64
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import ru.valdazo.ticktime.api.ApiService
import ru.valdazo.ticktime.api.AuthRequest
import ru.valdazo.ticktime.api.LoginRequest
import ru.valdazo.ticktime.data.entity.dto.LoginResponse

@Singleton
class LogInRepository @Inject constructor(
    private val apiService: ApiService,
    private val authRepository: AuthRepository,
) {

    suspend fun checkAgreementAccepted(
        phoneNumber: String
    ): Boolean {
        // A null response and a null body both give false, so a network failure looks the same as
        // an agreement that was not accepted.
        return apiService.checkAgreementAccepted(phoneNumber)?.body() ?: false
    }

    suspend fun setAgreementAccepted(
        phoneNumber: String
    ): Boolean {
        val response = apiService.setAgreementAccepted(
            createAuthRequest(phoneNumber)
        )
        return response?.isSuccessful == true
    }

    suspend fun signIn(
        phoneNumber: String
    ): Boolean {
        val response = apiService.signIn(
            createAuthRequest(phoneNumber)
        )
        return response?.isSuccessful == true
    }

    suspend fun login(
        password: String,
        phoneNumber: String
    ): Boolean {
        val response = apiService.logIn(
            LoginRequest(
                password,
                phoneNumber
            )
        )
        val authData: LoginResponse? = response?.body()
        // Auth data is saved only when the call succeeded and the body has a token; otherwise
        // nothing stored is touched.
        if (authData?.token != null && response?.isSuccessful == true) {
            authRepository.saveAuthData(
                token = authData.token,
                refreshToken = authData.refreshToken,
                userId = authData.userId
            )
            return true
        }
        return false
    }

    // Signs the phone number with a salted MD5 hash, Base64-encoded
    private fun createAuthRequest(phoneNumber: String): AuthRequest {
        val md = MessageDigest.getInstance("MD5")
        val phoneWithKey = phoneNumber.plus("<AUTH_SALT>")
        // An MD5 digest is 16 bytes, so with NO_WRAP the postCode is always 24 characters with no
        // newline.
        val postCode = Base64.encodeToString(
            md.digest(
                phoneWithKey.toByteArray()
            ),
            Base64.NO_WRAP
        )
        return AuthRequest(
            phone = phoneNumber,
            postCode = postCode
        )
    }
}

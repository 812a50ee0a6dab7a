/*
 * Wraps Retrofit calls so that thrown exceptions are logged with Timber and turned into values
 * instead of propagating. The three wrappers differ in their result: a nullable Response, a
 * ServerRequestStatus built from the body or from a decoded error body, or a ResponseWrapper.
 */
package ru.valdazo.ticktime.extension

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import retrofit2.Response
import ru.valdazo.ticktime.data.entity.dto.ErrorsDTO
import ru.valdazo.ticktime.data.entity.local.ServerRequestStatus
import timber.log.Timber

/** Convert response call to Response. Null on error. */
suspend inline fun <T> safeApiCall(crossinline call: suspend () -> Response<T>): Response<T>? {
    return try {
        call.invoke()
    } catch (e: Exception) {
        Timber.e(e)
        null
    }
}

/** Convert response call to ServerRequestStatus. Not null on error. */
suspend inline fun <T> safeServerRequestStatusHandler(call: suspend () -> Response<T>): ServerRequestStatus<T> {
    return try {
        val response = call.invoke()
        // A non-null error body is decoded as ErrorsDTO JSON; if decoding fails, the catch block
        // reports UnknownError.
        if (response.errorBody() != null) {
            val errorMessage = Json.decodeFromString<ErrorsDTO>(response.errorBody()!!.string()).errorMessage

            // HTTP 400 maps to Unavailable and any other error code maps to Error, both carrying
            // the server's message.
            if (response.code() == 400) {
                ServerRequestStatus.ErrorStatus.Unavailable(errorMessage)
            } else {
                ServerRequestStatus.ErrorStatus.Error(errorMessage)
            }
        } else {
            // A successful response with a null body is reported as UnknownError.
            response.body()?.let {
                ServerRequestStatus.SuccessStatus(it)
            } ?: ServerRequestStatus.ErrorStatus.UnknownError
        }
    } catch (e: Exception) {
        Timber.e(e)
        ServerRequestStatus.ErrorStatus.UnknownError
    }
}

suspend inline fun <T : Any?> safeResultReturn(call: suspend () -> Response<T>): ResponseWrapper<T> {
    return try {
        // The response is returned whatever its status code; only a thrown exception becomes
        // UnexpectedError.
        ResponseWrapper.Success(call.invoke())
    } catch (e: Exception) {
        Timber.e(e)
        ResponseWrapper.UnexpectedError
    }
}

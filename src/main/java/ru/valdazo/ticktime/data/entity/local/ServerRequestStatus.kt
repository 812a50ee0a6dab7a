/*
 * Models a server request's outcome: either a success carrying a typed response or an error
 * status.
 */
package ru.valdazo.ticktime.data.entity.local

sealed class ServerRequestStatus<out T> {
    /**
     * Error statuses extend the Nothing variant, so with the covariant parameter they fit any
     * result type.
     */
    sealed class ErrorStatus : ServerRequestStatus<Nothing>() {
        data class Error(val errorMessage: String) : ErrorStatus()
        data class Unavailable(val errorMessage: String) : ErrorStatus()

        object UnknownError : ErrorStatus()
    }

    data class SuccessStatus<out T : Any>(
        val response: T
    ) :
        ServerRequestStatus<T>()
}

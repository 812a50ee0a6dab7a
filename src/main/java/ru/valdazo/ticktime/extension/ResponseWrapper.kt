/*
 * Result of a guarded call: either the raw Response or a singleton marking that an exception was
 * thrown.
 */
package ru.valdazo.ticktime.extension

import retrofit2.Response

sealed class ResponseWrapper<out T> {
    data class Success<T>(val response: Response<T>) : ResponseWrapper<T>()
    object UnexpectedError : ResponseWrapper<Nothing>()
}

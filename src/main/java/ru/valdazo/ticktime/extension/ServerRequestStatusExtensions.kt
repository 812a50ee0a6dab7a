/*
 * Maps the payload of a successful ServerRequestStatus through a converter and rebuilds each error
 * case with the same message under the new type.
 */
package ru.valdazo.ticktime.extension

import ru.valdazo.ticktime.data.entity.local.ServerRequestStatus

fun <T, R : Any> ServerRequestStatus<T>.convertTo(
    successStatusConverter: (T) -> R
): ServerRequestStatus<R> = when (this) {
    is ServerRequestStatus.SuccessStatus -> ServerRequestStatus.SuccessStatus(
        successStatusConverter(response)
    )
    is ServerRequestStatus.ErrorStatus.Error -> ServerRequestStatus.ErrorStatus.Error(errorMessage)
    is ServerRequestStatus.ErrorStatus.Unavailable -> ServerRequestStatus.ErrorStatus.Unavailable(
        errorMessage
    )
    // UnknownError is a singleton, so it is matched by equality and returned unchanged.
    ServerRequestStatus.ErrorStatus.UnknownError -> ServerRequestStatus.ErrorStatus.UnknownError
}

/*
 * Models the reasons location retrieval can fail. Known cases carry a string resource id for their
 * message, while UnknownError carries a raw error string instead.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import ru.valdazo.ticktime.R

sealed class LocationRetrieveError {
    sealed class KnownErrorType(val errorId: Int) : LocationRetrieveError() {
        data object Permissions: KnownErrorType(R.string.map_permissions_error)
        data object Settings: KnownErrorType(R.string.map_settings_change_error)
        data object NullCoordinates: KnownErrorType(R.string.map_null_coordinates_error)
    }

    data class UnknownError(val error: String): LocationRetrieveError()
}

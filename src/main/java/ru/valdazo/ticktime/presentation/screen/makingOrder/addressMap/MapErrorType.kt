/*
 * Lists address-entry errors on the map screen, each object carrying the string resource id of the
 * message to show.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import androidx.annotation.StringRes
import ru.valdazo.ticktime.R

sealed class MapErrorType(@StringRes val errorId: Int) {
    data object EmptyAddress: MapErrorType(R.string.map_empty_address_error)
    data object UnselectedStreet: MapErrorType(R.string.map_unselected_street_error)
    data object AddressSave: MapErrorType(R.string.map_address_save_error)
}

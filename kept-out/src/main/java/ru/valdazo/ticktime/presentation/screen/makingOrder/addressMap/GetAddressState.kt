/*
 * Fills the form from a resolved street and house component. The street is stored as selected, and
 * its full name is formatted into the typed field. A null house becomes an empty string.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import ru.valdazo.ticktime.data.entity.local.address.MapStreet
import ru.valdazo.ticktime.utils.StringFormatUtils

/**
 * State change operator with getting address information.
 */
internal class GetAddressState(
    private val street: MapStreet?,
    private val houseComponent: String?,
    private val viewModel: MapViewModel,
) : (MapViewModel.State) -> MapViewModel.State {

    /**
     * Availability uses the incoming street and house rather than the current state.
     */
    override fun invoke(state: MapViewModel.State): MapViewModel.State = state.copy(
        isSubmitActionActive = viewModel.updateButtonAvailability(street, houseComponent ?: ""),
        street = street,
        inputStreet = street?.let { StringFormatUtils.formatStreet(it.streetFullName) } ?: "",
        house = houseComponent ?: "",
    )
}

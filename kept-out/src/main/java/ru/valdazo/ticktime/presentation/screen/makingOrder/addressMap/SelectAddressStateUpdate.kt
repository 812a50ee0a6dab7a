/*
 * Applied to the map screen state, it sets the pick-up point and address text from one suggested
 * street and leaves other fields as they were.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import ru.valdazo.ticktime.data.entity.local.address.SuggestedStreet
import ru.valdazo.ticktime.utils.StringFormatUtils

internal class SelectAddressStateUpdate(
    private val model: MapViewModel,
    private val street: SuggestedStreet
) : (MapViewModel.State) -> MapViewModel.State {
    override fun invoke(
        state: MapViewModel.State
    ): MapViewModel.State = state.copy(
        pickUpPoint = model.createMapStreet(suggestedStreet = street),
        addressText = StringFormatUtils.formatStreet(street.streetFullName),
        houseNumber = ""
    )
}

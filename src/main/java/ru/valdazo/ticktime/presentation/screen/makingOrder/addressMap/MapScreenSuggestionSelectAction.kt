/*
 * Binds one suggested street to a selection callback, giving a no-argument action that passes that
 * street to the callback when invoked.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import ru.valdazo.ticktime.data.entity.local.address.SuggestedStreet

class MapScreenSuggestionSelectAction(
    private val onSelectAddress: (SuggestedStreet) -> Unit,
    private val option: SuggestedStreet,
) : () -> Unit {
    override operator fun invoke() {
        onSelectAddress(option)
    }
}

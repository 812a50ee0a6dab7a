package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import com.google.android.gms.location.LocationSettingsResponse

/**
 * Lambda wrapper for on success listener.
 *
 * @property onRequestSuccess callback to execute on success.
 */
internal class LocationSettingsSuccessCallback(
    private val onRequestSuccess: () -> Unit,
) : (LocationSettingsResponse) -> Unit {

    /**
     * The settings response is ignored; only the fact that the request succeeded is passed on.
     */
    override fun invoke(settingsResponse: LocationSettingsResponse) {
        onRequestSuccess()
    }
}

package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority

/**
 * Location request provider.
 *
 * Provides location request for a device to obtain current location.
 */
internal object LocationRequestProvider : () -> LocationRequest {

    /**
     * Zero intervals with high accuracy ask for updates as often as the device can deliver them.
     */
    override fun invoke(): LocationRequest = LocationRequest
        .Builder(0L)
        .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
        .setMinUpdateIntervalMillis(0L)
        .build()
}

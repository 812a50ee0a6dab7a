// Stand-in for Yandex MapKit's com.yandex.mapkit.MapKitFactory (MapKit is not served by any
// registry here). Only the members the app calls: initialize(Context) and getInstance() with
// the lifecycle calls onStart()/onStop(). The map itself is a plain view (mapview.MapView).
package com.yandex.mapkit

import android.content.Context

object MapKitFactory {
    private var instance: MapKit? = null

    @JvmStatic
    fun initialize(context: Context) {
        if (instance == null) instance = MapKit()
    }

    /** Like the library, it must follow initialize(context). */
    @JvmStatic
    fun getInstance(): MapKit =
        checkNotNull(instance) { "MapKitFactory.initialize(context) must be called first" }
}

/**
 * Stand-in for com.yandex.mapkit.MapKit: the library starts and stops loading tiles here; the
 * stand-in loads nothing, so both calls do nothing.
 */
class MapKit internal constructor() {
    fun onStart() {}

    fun onStop() {}
}

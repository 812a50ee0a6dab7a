// Stand-in for Yandex MapKit's com.yandex.mapkit.search.SearchFactory, Search, SearchManagerType
// and SearchManager (MapKit is not served here). The library asks Yandex's geocoder; this one
// answers a reverse search (submit(Point, zoom, SearchOptions, listener)) from the small address
// table of StandInGeocoder. Only the members the app calls.
package com.yandex.mapkit.search

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.yandex.mapkit.geometry.Point

object SearchFactory {
    private var instance: Search? = null

    @JvmStatic
    fun initialize(context: Context) {
        if (instance == null) instance = Search()
    }

    /** Like the library, it must follow initialize(context). */
    @JvmStatic
    fun getInstance(): Search =
        checkNotNull(instance) { "SearchFactory.initialize(context) must be called first" }
}

class Search internal constructor() {
    fun createSearchManager(searchManagerType: SearchManagerType): SearchManager = SearchManager()
}

enum class SearchManagerType { ONLINE }

class SearchManager internal constructor() {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reverse search: the answer comes later on the main thread, as from the library, unless the
     * returned session is cancelled first.
     */
    fun submit(
        point: Point,
        zoom: Int?,
        searchOptions: SearchOptions,
        searchListener: Session.SearchListener
    ): Session {
        val session = Session(handler)
        session.post { searchListener.onSearchResponse(StandInGeocoder.reverse(point)) }
        return session
    }
}

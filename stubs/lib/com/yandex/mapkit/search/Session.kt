// Stand-in for Yandex MapKit's com.yandex.mapkit.search.Session and Session.SearchListener (MapKit
// is not served here): a pending search that can be cancelled.
package com.yandex.mapkit.search

import android.os.Handler

class Session internal constructor(private val handler: Handler) {
    private var pending: Runnable? = null

    interface SearchListener {
        fun onSearchResponse(response: Response)
        fun onSearchError(error: com.yandex.runtime.Error)
    }

    internal fun post(answer: () -> Unit) {
        val runnable = Runnable {
            pending = null
            answer()
        }
        pending = runnable
        handler.post(runnable)
    }

    fun cancel() {
        pending?.let(handler::removeCallbacks)
        pending = null
    }
}

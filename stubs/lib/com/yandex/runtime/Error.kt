// Stand-in for Yandex MapKit's com.yandex.runtime.Error (MapKit is not served here): the error
// handed to Session.SearchListener.onSearchError.
package com.yandex.runtime

interface Error

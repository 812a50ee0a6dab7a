// Stand-in for Yandex MapKit's com.yandex.mapkit.search.Response, ToponymObjectMetadata and Address
// (MapKit is not served here): a search answer whose objects carry an address made of components
// (locality, street, house). Only the members the app reads.
package com.yandex.mapkit.search

import com.yandex.mapkit.GeoObjectCollection

class Response(val collection: GeoObjectCollection)

class ToponymObjectMetadata(val address: Address)

class Address(val components: List<Component>) {
    class Component(val name: String, val kinds: List<Kind>) {
        enum class Kind { LOCALITY, STREET, HOUSE }
    }
}

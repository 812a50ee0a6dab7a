// Stand-in for Yandex MapKit's com.yandex.mapkit.GeoObject and GeoObjectCollection (MapKit is not
// served here): the objects of a search response. Only the members the app reads.
package com.yandex.mapkit

import com.yandex.runtime.any.Collection

class GeoObject(val metadataContainer: Collection)

class GeoObjectCollection(val children: List<Item>) {
    class Item(val obj: GeoObject?)
}

// Stand-in for Yandex MapKit's com.yandex.runtime.any.Collection (MapKit is not served here): a
// GeoObject's metadata, one item per class. Only getItem, which the app calls.
package com.yandex.runtime.any

class Collection(private val items: List<Any>) {
    fun <T> getItem(cls: Class<T>): T? = items.firstOrNull { cls.isInstance(it) }?.let(cls::cast)
}

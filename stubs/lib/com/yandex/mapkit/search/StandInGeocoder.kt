// Part of the stand-in for Yandex MapKit's search (MapKit is not served here): the geocoder behind
// SearchManager.submit(Point, ...). It answers a point with the nearest address of a small table:
// houses on the streets of the stand-in backend's seed (stubs/backend/resources/seed.json), in
// Петрозаводск, placed the way the backend places houses (street point + number × 0.00004° lat,
// × 0.00006° lon). A point farther than MAX_DISTANCE_M from every address gets no object.
package com.yandex.mapkit.search

import com.yandex.mapkit.GeoObject
import com.yandex.mapkit.GeoObjectCollection
import com.yandex.mapkit.geometry.Point
import com.yandex.runtime.any.Collection
import kotlin.math.cos
import kotlin.math.sqrt

internal object StandInGeocoder {
    private const val LOCALITY = "Петрозаводск"
    private const val MAX_DISTANCE_M = 20_000.0
    private const val METERS_PER_DEGREE = 111_320.0

    private class Entry(val street: String, val house: String, val latitude: Double, val longitude: Double)

    private val addresses = listOf(
        Entry("проспект Ленина", "1", 61.78506, 34.34917),
        Entry("проспект Ленина", "9", 61.78538, 34.34965),
        Entry("проспект Ленина", "20", 61.78582, 34.35031),
        Entry("проспект Ленина", "33", 61.78634, 34.35109),
        Entry("улица Анохина", "5", 61.78701, 34.36262),
        Entry("улица Анохина", "21", 61.78765, 34.36358),
        Entry("улица Анохина", "37", 61.78829, 34.36454),
        Entry("площадь Кирова", "1", 61.78909, 34.3812),
        Entry("площадь Кирова", "6", 61.78929, 34.3815),
        Entry("улица Древлянка", "14", 61.74768, 34.40295),
        Entry("улица Древлянка", "22", 61.748, 34.40343),
        Entry("Студенческий переулок", "2", 61.7804, 34.35579),
        Entry("Студенческий переулок", "12", 61.7808, 34.35639),
    )

    fun reverse(point: Point): Response {
        val nearest = addresses.minBy { distance(point, it) }
        val objects = if (distance(point, nearest) > MAX_DISTANCE_M) emptyList() else listOf(
            GeoObjectCollection.Item(GeoObject(Collection(listOf(ToponymObjectMetadata(Address(listOf(
                Address.Component(LOCALITY, listOf(Address.Component.Kind.LOCALITY)),
                Address.Component(nearest.street, listOf(Address.Component.Kind.STREET)),
                Address.Component(nearest.house, listOf(Address.Component.Kind.HOUSE)),
            )))))))
        )
        return Response(GeoObjectCollection(objects))
    }

    /** Metres on a local flat approximation, fine within a town. */
    private fun distance(point: Point, entry: Entry): Double {
        val dLat = (point.latitude - entry.latitude) * METERS_PER_DEGREE
        val dLon = (point.longitude - entry.longitude) * METERS_PER_DEGREE * cos(Math.toRadians(entry.latitude))
        return sqrt(dLat * dLat + dLon * dLon)
    }
}

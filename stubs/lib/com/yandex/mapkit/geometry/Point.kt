// Stand-in for Yandex MapKit's com.yandex.mapkit.geometry.Point (MapKit is not served here):
// a latitude/longitude pair in degrees.
package com.yandex.mapkit.geometry

class Point(val latitude: Double, val longitude: Double) {
    override fun toString() = "Point($latitude, $longitude)"
}

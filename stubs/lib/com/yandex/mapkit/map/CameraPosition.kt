// Stand-in for Yandex MapKit's com.yandex.mapkit.map.CameraPosition (MapKit is not served here):
// the map centre, zoom, azimuth and tilt.
package com.yandex.mapkit.map

import com.yandex.mapkit.geometry.Point

class CameraPosition(val target: Point, val zoom: Float, val azimuth: Float, val tilt: Float)

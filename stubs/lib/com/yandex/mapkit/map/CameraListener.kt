// Stand-in for Yandex MapKit's com.yandex.mapkit.map.CameraListener and CameraUpdateReason (MapKit
// is not served here): told of every camera change; `finished` is true once the camera stops.
package com.yandex.mapkit.map

fun interface CameraListener {
    fun onCameraPositionChanged(
        map: Map,
        cameraPosition: CameraPosition,
        cameraUpdateReason: CameraUpdateReason,
        finished: Boolean
    )
}

enum class CameraUpdateReason { GESTURES, APPLICATION }

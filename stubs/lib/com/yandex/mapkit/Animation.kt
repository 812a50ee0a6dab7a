// Stand-in for Yandex MapKit's com.yandex.mapkit.Animation (MapKit is not served here): the
// camera animation given to Map.move. Only the members the app calls.
package com.yandex.mapkit

class Animation(val type: Type, val duration: Float) {
    enum class Type { SMOOTH }
}

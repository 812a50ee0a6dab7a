// Stand-in for Yandex MapKit's com.yandex.mapkit.map.Map (MapKit is not served here): the camera
// of a mapview.MapView. Only the members the app calls: move(CameraPosition, Animation,
// CameraCallback) and addCameraListener. Like the library, camera events arrive later on the main
// thread: listeners first (finished = true when the camera stops), then the move's callback.
package com.yandex.mapkit.map

import android.os.Handler
import android.os.Looper
import com.yandex.mapkit.Animation
import com.yandex.mapkit.geometry.Point

class Map internal constructor(private val onCameraChanged: () -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private val cameraListeners = mutableListOf<CameraListener>()

    var cameraPosition: CameraPosition = CameraPosition(Point(0.0, 0.0), 0f, 0f, 0f)
        private set

    fun interface CameraCallback {
        fun onMoveFinished(completed: Boolean)
    }

    fun addCameraListener(cameraListener: CameraListener) {
        if (cameraListener !in cameraListeners) cameraListeners.add(cameraListener)
    }

    fun move(cameraPosition: CameraPosition, animation: Animation, cameraCallback: CameraCallback) {
        handler.postDelayed({
            this.cameraPosition = cameraPosition
            notifyCameraListeners(CameraUpdateReason.APPLICATION, finished = true)
            cameraCallback.onMoveFinished(true)
        }, (animation.duration * 1000).toLong())
    }

    /** A gesture of the map view moved the camera to [target]. */
    internal fun moveByGesture(target: Point, finished: Boolean) {
        cameraPosition = CameraPosition(target, cameraPosition.zoom, cameraPosition.azimuth, cameraPosition.tilt)
        notifyCameraListeners(CameraUpdateReason.GESTURES, finished)
    }

    private fun notifyCameraListeners(reason: CameraUpdateReason, finished: Boolean) {
        onCameraChanged()
        cameraListeners.toList().forEach {
            it.onCameraPositionChanged(this, cameraPosition, reason, finished)
        }
    }
}

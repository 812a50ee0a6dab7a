// Stand-in for Yandex MapKit's com.yandex.mapkit.mapview.MapView (MapKit is not served here). The
// library draws map tiles; this is a plain view with the members the app calls: `map`, onStart()
// and onStop(). Dragging a finger pans the camera (listeners get finished = true on release).
package com.yandex.mapkit.mapview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.Map
import kotlin.math.cos
import kotlin.math.pow

open class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    val map: Map = Map { invalidate() }

    private var lastX = 0f
    private var lastY = 0f

    init {
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0))
    }

    fun onStart() {}

    fun onStop() {}

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                pan(event.x - lastX, event.y - lastY, finished = false)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> pan(event.x - lastX, event.y - lastY, finished = true)
        }
        return true
    }

    /** Moves the centre against the finger: 256-dp tiles, 2^zoom of them around the world. */
    private fun pan(dx: Float, dy: Float, finished: Boolean) {
        val camera = map.cameraPosition
        val pxPerDegree = 256 * resources.displayMetrics.density * 2.0.pow(camera.zoom.toDouble()) / 360
        val latitude = camera.target.latitude + dy / (pxPerDegree / cos(Math.toRadians(camera.target.latitude)))
        val longitude = camera.target.longitude - dx / pxPerDegree
        map.moveByGesture(Point(latitude.coerceIn(-85.0, 85.0), longitude), finished)
    }
}

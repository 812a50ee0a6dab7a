// Device stand-in for play-services-location's LocationServices, FusedLocationProviderClient and
// SettingsClient (com.google.android.gms.location), the members the app calls only:
// getFusedLocationProviderClient(context).getCurrentLocation(CurrentLocationRequest,
// CancellationToken) and getSettingsClient(context).checkLocationSettings(LocationSettingsRequest).
// The served library (21.3.0) answers these through Google Play services, which this host (and
// Robolectric) does not have, so its tasks never complete with a fix. These classes take the real
// ones' place on the class path and answer from Android's LocationManager, which a device has and
// Robolectric lets a test set (ShadowLocationManager). Everything else of the package stays the
// served library: LocationRequest, CurrentLocationRequest, LocationSettingsRequest, Priority,
// LocationSettingsResponse, and play-services' Task, CancellationTokenSource, ApiException and
// ResolvableApiException.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context.applicationContext)

    @JvmStatic
    fun getSettingsClient(context: Context) = SettingsClient(context.applicationContext)
}

private fun Context.locationManager() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

class FusedLocationProviderClient internal constructor(private val context: Context) {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * A cached fix no older than the request's max update age, else the provider's next fix within
     * the request's duration; null when location is off or no fix comes in time, as the library
     * gives. High accuracy asks GPS first, the other priorities the network provider first.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation(request: CurrentLocationRequest, cancellationToken: CancellationToken): Task<Location> {
        val source = TaskCompletionSource<Location>(cancellationToken)
        val manager = context.locationManager()
        val providers = if (request.priority == Priority.PRIORITY_HIGH_ACCURACY)
            listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        else listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
        val enabled = providers.filter { manager.allProviders.contains(it) && manager.isProviderEnabled(it) }
        if (enabled.isEmpty()) {
            source.trySetResult(null)
            return source.task
        }
        val now = SystemClock.elapsedRealtimeNanos()
        enabled.firstNotNullOfOrNull { provider ->
            manager.getLastKnownLocation(provider)?.takeIf {
                (now - it.elapsedRealtimeNanos) / 1_000_000 <= request.maxUpdateAgeMillis
            }
        }?.let {
            source.trySetResult(it)
            return source.task
        }
        val signal = CancellationSignal()
        cancellationToken.onCanceledRequested { signal.cancel() }
        LocationManagerCompat.getCurrentLocation(manager, enabled.first(), signal, ContextCompat.getMainExecutor(context)) {
            source.trySetResult(it)
        }
        handler.postDelayed({
            signal.cancel()
            source.trySetResult(null)
        }, request.durationMillis)
        return source.task
    }
}

class SettingsClient internal constructor(private val context: Context) {

    /**
     * Succeeds while the device's location is on; otherwise fails, as the library does, with a
     * ResolvableApiException whose resolution opens the location settings.
     */
    fun checkLocationSettings(request: LocationSettingsRequest): Task<LocationSettingsResponse> {
        val source = TaskCompletionSource<LocationSettingsResponse>()
        val manager = context.locationManager()
        fun usable(provider: String) = manager.allProviders.contains(provider) && manager.isProviderEnabled(provider)
        fun present(provider: String) = manager.allProviders.contains(provider)
        if (LocationManagerCompat.isLocationEnabled(manager)) {
            val states = LocationSettingsStates(
                usable(LocationManager.GPS_PROVIDER), usable(LocationManager.NETWORK_PROVIDER), false,
                present(LocationManager.GPS_PROVIDER), present(LocationManager.NETWORK_PROVIDER), false
            )
            source.setResult(LocationSettingsResponse(LocationSettingsResult(Status.RESULT_SUCCESS, states)))
        } else {
            val resolution = PendingIntent.getActivity(
                context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE
            )
            source.setException(
                ResolvableApiException(Status(CommonStatusCodes.RESOLUTION_REQUIRED, "Location is off", resolution))
            )
        }
        return source.task
    }
}

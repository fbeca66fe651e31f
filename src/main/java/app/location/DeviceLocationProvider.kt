/*
 * Wraps LocationManager for single and continuous fixes. fetchLocation returns the freshest cached
 * fix from the enabled GPS or network providers; without one, it suspends until such a provider
 * reports. addListener registers lasting updates that stay until stopListening removes them all.
 * Both paths build LocationData with the same converter.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener as AndroidLocationListener
import android.location.LocationManager
import android.os.Looper
import com.jalberix.bravaro.data.model.LocationData
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The device's location from Android's LocationManager (GPS and network). Callers ask only once
 * the user granted the location permission (the map's location button asks for it).
 */
@SuppressLint("MissingPermission")
class DeviceLocationProvider(context: Context) : LocationProvider {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * Holds every Android listener that addListener registered so stopListening can unregister
     * them; the single-shot listeners of fetchLocation are not kept here.
     */
    private val listeners = mutableListOf<AndroidLocationListener>()

    private fun providers() = locationManager.getProviders(true)
        .filter { it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER }

    /** The newest last known fix; without one, waits for the next fix. */
    override suspend fun fetchLocation(): LocationData {
        // Among the cached fixes, the one with the largest time wins, so an older GPS fix loses to
        // a newer network fix.
        providers().mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            ?.let { return it.toLocationData() }
        return suspendCancellableCoroutine { continuation ->
            val listener = object : AndroidLocationListener {
                override fun onLocationChanged(location: Location) {
                    // Unregisters at once, so the first fix from any provider ends the wait and
                    // later fixes are not delivered.
                    locationManager.removeUpdates(this)
                    if (continuation.isActive) continuation.resume(location.toLocationData())
                }
            }
            // If the caller is cancelled while waiting, the listener is removed so it stops
            // receiving updates.
            continuation.invokeOnCancellation { locationManager.removeUpdates(listener) }
            // Unlike the cached lookup, this step asks all GPS and network providers, whether
            // enabled or not.
            locationManager.getProviders(false)
                .filter { it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER }
                .forEach { locationManager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
        }
    }

    override fun stopListening() {
        listeners.forEach { locationManager.removeUpdates(it) }
        listeners.clear()
    }

    /** Updates at most every 5 s or 10 m. */
    override fun addListener(listener: LocationProvider.LocationListener) {
        val androidListener = AndroidLocationListener { location -> listener.onLocationChanged(location.toLocationData()) }
        listeners.add(androidListener)
        providers().forEach { locationManager.requestLocationUpdates(it, 5_000L, 10f, androidListener, Looper.getMainLooper()) }
    }

    private fun Location.toLocationData() = LocationData(latitude, longitude, altitude, speed, bearing)
}

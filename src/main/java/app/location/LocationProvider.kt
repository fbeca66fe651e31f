/*
 * Supplies a one-shot suspending location fetch, plus listener callbacks that stopListening ends.
 */
package app.location

import com.jalberix.bravaro.data.model.LocationData

interface LocationProvider {

    suspend fun fetchLocation(): LocationData

    fun stopListening()

    fun addListener(listener: LocationListener)

    interface LocationListener {
        fun onLocationChanged(location: LocationData)
    }
}

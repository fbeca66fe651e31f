/*
 * Stores the newest location from an app.location.LocationProvider and posts LOCATION_UPDATE each
 * time it changes; getLastLocation converts it to the domain type. The interface implemented here
 * is app.service.LocationProvider, imported under the alias LocationRepository.
 */
package app.location

import be.EventObservable
import be.EventType
import com.jalberix.bravaro.data.model.LocationData
import com.jalberix.bravaro.domain.entities.Location
import app.mapper2.toLocation
import app.service.LocationProvider as LocationRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LocationDataRepository(
    private val locationProvider: LocationProvider,
    private val eventObservable: EventObservable
) : LocationRepository {

    /**
     * Stays null until the first fetch or callback arrives; getLastLocation returns null until
     * then.
     */
    var location: LocationData? = null

    override fun startLocationUpdates() {
        // The one-time fetch runs in GlobalScope, not tied to any lifecycle. The listener is added
        // right after it, so the fetch result and a callback can arrive in either order, and
        // whichever writes last is kept.
        GlobalScope.launch(Dispatchers.Default) {
            location = locationProvider.fetchLocation()
            eventObservable.post(EventType.LOCATION_UPDATE)
        }
        locationProvider.addListener(object : LocationProvider.LocationListener {
            override fun onLocationChanged(location: LocationData) {
                this@LocationDataRepository.location = location
                eventObservable.post(EventType.LOCATION_UPDATE)
            }
        })
    }

    override fun stopLocationUpdates() {
        locationProvider.stopListening()
    }

    override fun getLastLocation(): Location? = location?.toLocation()

}

package app.service

import com.jalberix.bravaro.domain.entities.Location

/**
 * Gives the last known location and controls location updates.
 */
interface LocationProvider {
    /** Null until a first fix has come. */
    fun getLastLocation(): Location?

    /**
     * Each start should be paired with stopLocationUpdates to end the updates.
     */
    fun startLocationUpdates()

    fun stopLocationUpdates()
}

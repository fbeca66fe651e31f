/*
 * Converts a LocationData into the domain Location, copying latitude, longitude, altitude, speed
 * and bearing as they are, with no unit conversion.
 */
package app.mapper2

import com.jalberix.bravaro.data.model.LocationData
import com.jalberix.bravaro.domain.entities.Location

fun LocationData.toLocation(): Location {
    val location = Location(
        latitude  = latitude,
        longitude = longitude
    )
    // Altitude, speed and bearing are set after construction rather than passed to the
    // constructor.
    location.altitude = altitude
    location.speed = speed
    location.bearing = bearing
    return location
}

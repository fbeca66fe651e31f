/*
 * Extension that gives the distance in meters between two LatLng2 points by copying each into an
 * Android Location.
 */
package app.trackmap

import android.location.Location

/**
 * Distance between coordinates in meters
 * */
fun LatLng2.distanceBetween(position: LatLng2): Float {
    val startLocation = Location("startLocation")
    startLocation.latitude = latitude
    startLocation.longitude = longitude
    val endLocation = Location("endLocation")
    endLocation.latitude = position.latitude
    endLocation.longitude = position.longitude
    // distanceTo measures on the WGS84 ellipsoid. The provider strings only label the two
    // Locations.
    return startLocation.distanceTo(endLocation)
}

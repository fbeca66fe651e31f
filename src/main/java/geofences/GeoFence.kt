/*
 * Maps a geofence type code to its list icon; only 1 and 3 have their own drawable.
 */
package geofences

import online.iotplatform.iotsolution.R

/** Geofence shapes by their server type (1 line, 2 polygon, 3 circle). */
object GeoFence {
    /** The drawable of a geofence of the given type; an unknown type shows as a polygon. */
    fun iconResource(type: Int): Int = when (type) {
        1 -> R.drawable.ic_geofence_type_line
        3 -> R.drawable.ic_geofence_type_circle
        else -> R.drawable.ic_geofence_type_polygon
    }
}

package app.trackmap

/**
 * A geographic point in degrees, independent of the map engine behind the map screens.
 */
data class LatLng2(
    val latitude: Double,
    val longitude: Double,
)

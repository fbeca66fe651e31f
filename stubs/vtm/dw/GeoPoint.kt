// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package dw

/** A point by latitude and longitude in degrees. */
data class GeoPoint(val latitude: Double, val longitude: Double) {
    /**
     * Kept exactly as given here; the library stores microdegree integers, so its values come back
     * rounded.
     */
    fun i(): Double = latitude
    fun j(): Double = longitude
}

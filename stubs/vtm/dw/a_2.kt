// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package dw

/** The bounding box of some points. */
class a_2(points: List<GeoPoint>) {
    val minLatitude: Double = points.minOf { it.latitude }
    val maxLatitude: Double = points.maxOf { it.latitude }
    val minLongitude: Double = points.minOf { it.longitude }
    val maxLongitude: Double = points.maxOf { it.longitude }
}

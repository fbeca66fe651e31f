// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package dw

/** A box in degrees: longitudes a (west) to b (east), latitudes c (south) to d (north). */
class b_2(@JvmField var a: Double, @JvmField var b: Double, @JvmField var c: Double, @JvmField var d: Double) {
    /** The latitude span. */
    fun b(): Double = d - c

    /** The longitude span. */
    fun c(): Double = b - a
}

// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package ew

/** A touch on the map at x (e()) and y (g()) pixels. */
class f_2(private val x: Float, private val y: Float) {
    fun e(): Float = x
    fun g(): Float = y
}

// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package fw

import com.jalberix.vtm.VtmMap
import dw.GeoPoint

/** A line through points in one style. */
class h_2(val map: VtmMap?, val style: ow.a_2) : c_2() {
    val points: MutableList<GeoPoint> = mutableListOf()

    /** Sets the line's points. */
    fun m(newPoints: List<GeoPoint>) {
        points.clear()
        points.addAll(newPoints)
    }

    /** Clears the line. */
    fun l() {
        points.clear()
    }
}

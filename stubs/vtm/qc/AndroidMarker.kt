// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package qc

import dw.GeoPoint
import gw.g_2

/** A marker at a point (field d), with an id (uid), texts, image and tag. */
class AndroidMarker(val uid: Any?, val title: String, val description: String, @JvmField var d: GeoPoint) {

    constructor(title: String, description: String, point: GeoPoint) : this(null, title, description, point)

    var symbol: g_2? = null
        private set
    var tag: Any? = null
        private set

    /** Sets the marker's image. */
    fun a(symbol: g_2) {
        this.symbol = symbol
    }

    fun setTag(tag: Any?) {
        this.tag = tag
    }
}

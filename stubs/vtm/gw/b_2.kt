// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package gw

import com.jalberix.vtm.VtmMap

/** The layer of markers: the markers on the map, a default image and the tap listener. */
class b_2<T>(val map: VtmMap?, val items: MutableList<T>, val defaultSymbol: g_2, val listener: d_2<T>) : fw.c_2() {

    /** Adds a marker. */
    fun p(item: T) {
        items.add(item)
    }

    /** Removes a marker. */
    fun u(item: T) {
        items.remove(item)
    }

    /** Takes up the markers added so far (they are kept in items already). */
    fun s() = Unit

    /** Gets long presses (a) and taps (b) on a marker, by index. */
    interface d_2<T> {
        fun a(index: Int, item: T?): Boolean
        fun b(index: Int, item: T?): Boolean
    }
}

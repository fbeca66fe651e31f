// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package kw

/** The map's event types and listeners. */
class d_2 {
    /** Listens to touches on the map. */
    fun interface d_3 {
        fun a(event: ew.a_2, motion: ew.f_2)
    }

    /** Listens to map updates and position changes. */
    fun interface e_2 {
        fun a(event: ew.a_2, position: dw.d_2)
    }

    companion object {
        /** The map position changed. */
        @JvmField val r = ew.a_2("position")
        /** The map was updated (layers changed). */
        @JvmField val k = ew.a_2("update")
    }
}

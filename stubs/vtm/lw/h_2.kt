// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package lw

/** Renderer settings. */
object h_2 {
    /** The colour of the map where no tile is drawn. */
    var backgroundColor: Int = 0
        private set

    @JvmStatic
    fun j(color: Int) {
        backgroundColor = color
    }
}

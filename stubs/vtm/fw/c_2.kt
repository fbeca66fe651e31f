// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package fw

/** A map layer. */
open class c_2 {
    var detached = false
        private set

    /** Releases the layer when it leaves the map. */
    open fun j() {
        detached = true
    }
}

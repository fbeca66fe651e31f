// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package dw

/** A map tile: column b, row c, zoom d. */
class h_2(@JvmField val b: Int, @JvmField val c: Int, @JvmField val d: Int)

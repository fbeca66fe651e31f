// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package dw

/** A screen point in pixels. */
class f_2 {
    @JvmField var a: Double = 0.0
    @JvmField var b: Double = 0.0
}

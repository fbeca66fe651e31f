// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package rc

/** The HTTP client for tile downloads. */
class a_2 {
    /** Its factory. */
    class a_3
}

// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package qw

/**
 * A tile source by URL: the path template split at its braces, so that placeholders (X, Y, Z, G)
 * are parts of their own; o, p and q give a tile's column, row and zoom as the URL shows them.
 */
open class f_2(val url: String, val name: String, val pathTemplate: String) {
    fun getTilePath(): List<String> = pathTemplate.split(Regex("\\{|\\}"))
    fun o(x: Int): Int = x
    fun p(y: Int): Int = y
    fun q(z: Int): Int = z
}

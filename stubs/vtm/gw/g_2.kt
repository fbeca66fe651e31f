// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package gw

import yv.a_2

/** A marker's image with its anchor (a place, or x/y fractions of the image) and billboard flag. */
class g_2 {
    val bitmap: a_2
    val anchorX: Float
    val anchorY: Float
    val billboard: Boolean

    constructor(bitmap: a_2, place: b_2, billboard: Boolean) {
        this.bitmap = bitmap
        anchorX = 0.5f
        anchorY = if (place == b_2.BOTTOM_CENTER) 1f else 0.5f
        this.billboard = billboard
    }

    constructor(bitmap: a_2, anchorX: Float, anchorY: Float, billboard: Boolean) {
        this.bitmap = bitmap
        this.anchorX = anchorX
        this.anchorY = anchorY
        this.billboard = billboard
    }

    /** Where the anchor sits on the image. */
    enum class b_2 { CENTER, BOTTOM_CENTER }
}

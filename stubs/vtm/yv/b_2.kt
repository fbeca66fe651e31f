// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package yv

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Bitmaps from the app's resources. */
object b_2 {
    /** The drawable as a bitmap; a resource that is no bitmap (or no resources) gives a 1 x 1 one. */
    @JvmStatic
    fun g(resources: Resources?, id: Int): a_2 {
        val bitmap = resources?.let { BitmapFactory.decodeResource(it, id) }
        return a_2(bitmap ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
    }
}

// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package yh

import java.io.File
import java.io.IOException

/** A disk cache of tiles in a directory, up to a size. */
class TileCache private constructor(val directory: File, val maxSize: Long) {
    var closed = false
        private set

    @Throws(IOException::class)
    fun close() {
        closed = true
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun create(directory: File, version: Int, valueCount: Int, maxSize: Long): TileCache {
            if (!directory.exists() && !directory.mkdirs()) throw IOException("cannot create $directory")
            return TileCache(directory, maxSize)
        }
    }
}

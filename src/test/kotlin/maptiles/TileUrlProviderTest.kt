/*
 * Checks that TileUrlProvider builds a tile's URL from the base URL, the session id and the tile's
 * x, y and inverted zoom.
 */
package maptiles

import com.yandex.mapkit.TileId
import com.yandex.mapkit.Version
import org.junit.Assert.assertEquals
import org.junit.Test

/** The Yandex map's unit overlay tiles: the server's render path with the tile's numbers put in. */
class TileUrlProviderTest {

    @Test
    fun fillsTheTileNumbersAndTheInvertedZoomIntoTheRenderPath() {
        val provider = TileUrlProvider("http://host", "sid1")
        // G is 17 minus the zoom.
        assertEquals("http://host/adfurl1/avl_render/5_9_5/sid1.png",
            provider.formatUrl(TileId(5, 9, 12), Version("1")))
    }
}

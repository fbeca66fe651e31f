/*
 * Sits between the map and another tile provider. getTile first reads the disk entry for the
 * tile's key and returns it when it holds image bytes. Otherwise it asks the wrapped provider and
 * stores any usable answer.
 */
package map.google

import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.jakewharton.disklrucache.DiskLruCache
import java.io.IOException

/**
 * Tiles of one layer through the disk cache GoogleMapController opens (three values per entry:
 * width, height, image bytes): a cached tile is served from disk, any other is fetched by the
 * wrapped provider and written to the cache. A cache failure only means the tile is fetched.
 */
class CachedTileProvider(
    private val layerName: String,
    private val provider: TileProvider,
    private val cache: DiskLruCache,
) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // For layerName "Traffic Layer", x 3, y 5 and zoom 10 the key is "traffic_layer_3_5_10".
        // Names that differ only in case or in replaced characters share entries.
        val key = keyOf(x, y, zoom)
        try {
            cache.get(key)?.use { snapshot ->
                val data = snapshot.getInputStream(2).readBytes()
                if (data.isNotEmpty()) {
                    // Returning here still closes the snapshot through use. Non-numeric stored
                    // sizes throw NumberFormatException, which is caught below, and the tile is
                    // then fetched again.
                    return Tile(snapshot.getString(0).toInt(), snapshot.getString(1).toInt(), data)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        // Null and NO_TILE answers are passed on to the map without being cached.
        val tile = provider.getTile(x, y, zoom)
        if (tile != null && tile != TileProvider.NO_TILE && tile.data != null) {
            try {
                // edit gives null while another edit of the same key is open, and then nothing is
                // written.
                cache.edit(key)?.let { editor ->
                    editor.set(0, tile.width.toString())
                    editor.set(1, tile.height.toString())
                    editor.newOutputStream(2).use { it.write(tile.data!!) }
                    editor.commit()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return tile
    }

    /** DiskLruCache keys allow only [a-z0-9_-]. */
    private fun keyOf(x: Int, y: Int, zoom: Int): String =
        "${layerName}_${x}_${y}_$zoom".lowercase().replace(Regex("[^a-z0-9_-]"), "_").take(120)
}

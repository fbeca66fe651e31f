// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.layers

import com.yandex.mapkit.TileId
import com.yandex.mapkit.Version
import com.yandex.mapkit.geometry.geo.Projection
import com.yandex.mapkit.images.ImageUrlProvider
import com.yandex.mapkit.tiles.UrlProvider

/**
 * A tile layer on a map. It keeps its data version; tileUrl asks the layer's URL provider for a
 * tile, as the library does when it loads one. remove() takes it off its map and makes it invalid.
 */
class Layer(
    val id: String,
    val contentType: String,
    val options: LayerOptions,
    private val urlProvider: UrlProvider,
    val imageUrlProvider: ImageUrlProvider,
    val projection: Projection,
    private val onRemove: (Layer) -> Unit,
) {
    var isValid: Boolean = true
        private set
    var version: String = ""
        private set

    fun tileUrl(tileId: TileId): String = urlProvider.formatUrl(tileId, Version(version))

    /**
     * Only records the version here; the library also reloads the layer's tiles for it.
     */
    fun invalidate(version: String) {
        this.version = version
    }

    fun clear() {
        version = ""
    }

    fun remove() {
        if (isValid) {
            isValid = false
            onRemove(this)
        }
    }
}

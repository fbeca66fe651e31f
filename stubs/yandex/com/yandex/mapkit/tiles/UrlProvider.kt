// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.tiles

import com.yandex.mapkit.TileId
import com.yandex.mapkit.Version

/** Gives the URL of a tile of a layer. */
interface UrlProvider {
    fun formatUrl(tileId: TileId, version: Version): String
}

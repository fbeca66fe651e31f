/*
 * Rectangle of map coordinates given by its southwest and northeast corners.
 */
package app.trackmap

class MapBounds(
    val southwest: LatLng2,
    val northeast: LatLng2,
)

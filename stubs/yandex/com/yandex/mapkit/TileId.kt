// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit

/** A map tile by column, row and zoom. */
data class TileId(val x: Int, val y: Int, val z: Int)

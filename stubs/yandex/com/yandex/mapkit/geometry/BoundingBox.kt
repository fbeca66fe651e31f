// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.geometry

/** The box between a south-west and a north-east corner. */
data class BoundingBox(val southWest: Point, val northEast: Point)

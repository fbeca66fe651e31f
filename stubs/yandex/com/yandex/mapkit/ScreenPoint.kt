// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit

/** A point on the map view in pixels. */
data class ScreenPoint(val x: Float, val y: Float)

// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit

/** A rectangle on the map view in pixels. */
data class ScreenRect(val topLeft: ScreenPoint, val bottomRight: ScreenPoint)

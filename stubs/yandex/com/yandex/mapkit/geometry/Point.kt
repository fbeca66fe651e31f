// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.geometry

/** A geographic point in degrees. */
data class Point(val latitude: Double, val longitude: Double)

// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.geometry

/** A line through geographic points, in order. */
data class Polyline(val points: List<Point>)

// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.map

import com.yandex.mapkit.geometry.Point

/** Where the camera looks: target point, zoom, azimuth (degrees clockwise from north) and tilt. */
data class CameraPosition(val target: Point, val zoom: Float, val azimuth: Float, val tilt: Float)

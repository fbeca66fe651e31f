// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.geometry

/** Bounds of geometries. */
object BoundingBoxHelper {
    /** The smallest box holding every point of the line; a line without points throws. */
    @JvmStatic
    fun getBounds(polyline: Polyline): BoundingBox {
        val points = polyline.points
        require(points.isNotEmpty()) { "polyline has no points" }
        return BoundingBox(
            Point(points.minOf { it.latitude }, points.minOf { it.longitude }),
            Point(points.maxOf { it.latitude }, points.maxOf { it.longitude })
        )
    }
}

/*
 * An immutable pair whose x() and y() return the same values as the x and y properties.
 */
package clustering

/**
 * A point in the clustering plane (projected map coordinates).
 */
class Point2(val x: Double, val y: Double) {
    fun x(): Double = x

    fun y(): Double = y
}

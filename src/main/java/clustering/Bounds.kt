/*
 * Axis-aligned rectangle that the quadtree uses for point tests, containment and overlap. Its
 * center is computed once at construction, since all four edges are read-only.
 */
package clustering

class Bounds(private val minX: Double, private val maxX: Double, private val minY: Double, private val maxY: Double) {
    private val centerX: Double = (minX + maxX) / 2.0.toDouble()
    private val centerY: Double = (minY + maxY) / 2.0.toDouble()

    fun containsXY(x: Double, y: Double): Boolean {
        // Edges count as inside: with minX 0 and maxX 1, x = 1 passes.
        return x <= this.maxX && this.minX <= x && this.minY <= y && y <= this.maxY
    }

    /**
     * True when the given rectangle lies entirely inside this one, shared edges included.
     */
    fun containsBounds(bounds: Bounds): Boolean {
        return (bounds.minX >= this.minX) && (bounds.maxX <= this.maxX) && (bounds.minY >= this.minY) && (bounds.maxY <= this.maxY)
    }

    fun containsPoint(point: Point2): Boolean {
        return this.containsXY(point.x(), point.y())
    }

    fun getMaxX(): Double {
        return this.maxX
    }

    fun getMaxY(): Double {
        return this.maxY
    }

    fun getCenterX(): Double {
        return this.centerX
    }

    fun getCenterY(): Double {
        return this.centerY
    }

    fun getMinX(): Double {
        return this.minX
    }

    fun getMinY(): Double {
        return this.minY
    }

    /**
     * Comparisons are strict, so rectangles that only share an edge do not overlap: on x, [0,1]
     * and [1,2] fail because 1 < 1 is false.
     */
    fun overlapsRaw(otherMinX: Double, otherMaxX: Double, otherMinY: Double, otherMaxY: Double): Boolean {
        return otherMinX < this.maxX && this.minX < otherMaxX && otherMinY < this.maxY && this.minY < otherMaxY
    }

    fun intersects(bounds: Bounds): Boolean {
        return this.overlapsRaw(bounds.minX, bounds.maxX, bounds.minY, bounds.maxY)
    }
}

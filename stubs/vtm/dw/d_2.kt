// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package dw

import kotlin.math.floor
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow

/**
 * A map position: centre, scale (2 to the power of the zoom level, field c) and bearing (field d).
 */
class d_2 {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    @JvmField var c: Double = 1.0
    @JvmField var d: Float = 0f

    fun b(): Double = latitude
    fun c(): Double = longitude

    /** The whole zoom level. */
    fun e(): Int = floor(log2(c)).toInt()

    fun j(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
    }

    fun l(zoomLevel: Int) {
        c = 2.0.pow(zoomLevel)
    }

    fun h(bearing: Float) {
        d = bearing
    }

    /** Centres on the box and takes the largest scale at which it fits width x height pixels. */
    fun i(box: a_2, width: Int, height: Int) {
        j((box.minLatitude + box.maxLatitude) / 2, (box.minLongitude + box.maxLongitude) / 2)
        val dx = Mercator.x(box.maxLongitude) - Mercator.x(box.minLongitude)
        val dy = Mercator.y(box.minLatitude) - Mercator.y(box.maxLatitude)
        val sx = if (dx > 0) width / (dx * Mercator.TILE_SIZE) else Double.MAX_VALUE
        val sy = if (dy > 0) height / (dy * Mercator.TILE_SIZE) else Double.MAX_VALUE
        val scale = min(sx, sy)
        c = if (scale == Double.MAX_VALUE || scale <= 0) 2.0.pow(MAX_ZOOM) else min(scale, 2.0.pow(MAX_ZOOM))
    }

    fun copyTo(other: d_2) {
        other.latitude = latitude
        other.longitude = longitude
        other.c = c
        other.d = d
    }

    companion object {
        const val MAX_ZOOM = 20
    }
}

/** Web Mercator in the unit square: x grows east, y grows south. */
object Mercator {
    const val TILE_SIZE = 256.0

    fun x(longitude: Double): Double = (longitude + 180.0) / 360.0

    fun y(latitude: Double): Double {
        val sin = kotlin.math.sin(Math.toRadians(latitude.coerceIn(-85.05112878, 85.05112878)))
        return 0.5 - kotlin.math.ln((1 + sin) / (1 - sin)) / (4 * Math.PI)
    }

    fun longitude(x: Double): Double = x * 360.0 - 180.0

    fun latitude(y: Double): Double =
        90.0 - 360.0 * kotlin.math.atan(kotlin.math.exp((y - 0.5) * 2 * Math.PI)) / Math.PI
}

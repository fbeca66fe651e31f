/*
 * Projects latitude and longitude onto a square of side scale with the Web Mercator formula. x
 * grows eastward and y grows southward.
 */
package clustering

import kotlin.math.ln
import kotlin.math.sin

class MercatorProjection(scale: Double) {
    private val scale: Double


    init {
        this.scale = scale
    }

    fun project(lat: Double, lng: Double): Point2 {
        // With scale 1, lat 0 and lng 0 give (0.5, 0.5), and lng 180 gives x = 1.0.
        return Point2((lng / 360 + 0.5) * this.scale,
            (0.5 * ln((1 + sin(Math.toRadians(lat))) / (1 - sin(Math.toRadians(lat)))) / (-(2 * Math.PI)) + 0.5) * this.scale
        )
    }
}

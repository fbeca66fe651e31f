// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.geometry.geo

/** The projections the app asks for. */
object Projections {
    private val sphericalMercator = Projection("spherical mercator")

    @JvmStatic
    fun getSphericalMercator(): Projection = sphericalMercator
}

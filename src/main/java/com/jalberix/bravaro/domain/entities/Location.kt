/*
 * Equality and copy use only latitude and longitude; the three body fields start at zero.
 */
package com.jalberix.bravaro.domain.entities

/**
 * The device's location; altitude, speed and bearing are set when the fix has them.
 */
data class Location(
    val latitude: Double,
    val longitude: Double
) {
    var altitude: Double = 0.0
    var speed: Float = 0f
    var bearing: Float = 0f
}

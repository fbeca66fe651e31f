package com.jalberix.bravaro.data.model

/** A location fix of the device as the location source gives it. */
data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Float,
    val bearing: Float,
)

package com.jalberix.bravaro.domain.entities.geofences

/** One point of a geofence shape: x = longitude, y = latitude, radius in distance units (circles). */
data class GeoFencePoint(
    val x: Double,
    val y: Double,
    val radius: Long
)

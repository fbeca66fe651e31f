package com.jalberix.bravaro.domain.entities

/**
 * The map camera the user left the map at: centre in degrees, zoom level and bearing in degrees.
 */
data class MapCameraPositionDomain(
    val latitude: Double,
    val longitude: Double,
    val zoom: Float,
    val bearing: Float,
)

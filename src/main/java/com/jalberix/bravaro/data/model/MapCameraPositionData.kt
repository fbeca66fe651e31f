package com.jalberix.bravaro.data.model

/** A saved map camera: centre, zoom and bearing. */
data class MapCameraPositionData(
    val latitude: Double,
    val longitude: Double,
    val zoom: Float,
    val bearing: Float = 0f
)

package com.jalberix.bravaro.domain.entities

/**
 * A geofence a position lies in, as the address of that position shows it: the geofence's name
 * and its colour, when it has one.
 */
data class GeoFence(
    val name: String,
    val color: Int? = null
)

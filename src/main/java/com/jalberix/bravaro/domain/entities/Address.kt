package com.jalberix.bravaro.domain.entities

/**
 * An address line for a position (from the geocoder or a geofence); color is the geofence's colour
 * when it comes from one.
 */
data class Address(
    val name: String,
    val color: Int? = null
)

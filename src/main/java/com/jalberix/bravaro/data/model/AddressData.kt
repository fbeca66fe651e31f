package com.jalberix.bravaro.data.model

/** An address the geocoder gave for a position (latitude, longitude in degrees). */
data class AddressData(
    val latitude: Double,
    val longitude: Double,
    val name: String
)

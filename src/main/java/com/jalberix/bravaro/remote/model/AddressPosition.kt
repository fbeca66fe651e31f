package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/** One coordinate pair of a geocoder request's "coords" array: {lat, lon} in degrees. */
data class AddressPosition(
    @SerializedName("lat") val latitude: Double,
    @SerializedName("lon") val longitude: Double
)

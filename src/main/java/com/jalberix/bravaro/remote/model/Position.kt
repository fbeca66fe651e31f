package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A unit position as the server sends it in "pos" objects: {t, y = latitude, x = longitude,
 * z = altitude, s = speed, c = course, sc = satellites}.
 */
data class Position(
    @SerializedName("t") var time: Long = 0,
    @SerializedName("y") val latitude: Double = 0.0,
    @SerializedName("x") val longitude: Double = 0.0,
    @SerializedName("z") val altitude: Double = 0.0,
    @SerializedName("s") val speed: Int = 0,
    @SerializedName("c") val course: Int = 0,
    @SerializedName("sc") val satellites: Int = 0
)

package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName
import com.jalberix.bravaro.data.model.item.Point

/**
 * An interval of the speedings detector: the speed limit that was exceeded and the top speed.
 */
data class Speeding(
    @SerializedName("from") val from: Point? = null,
    @SerializedName("to") val to: Point? = null,
    @SerializedName("duration") val duration: Long? = null,
    @SerializedName("distance") val distance: Double? = null,
    @SerializedName("max_speed") val maxSpeed: Int? = null,
    @SerializedName("avg_speed") val avgSpeed: Int? = null,
    @SerializedName("limit") val limit: Int? = null
)

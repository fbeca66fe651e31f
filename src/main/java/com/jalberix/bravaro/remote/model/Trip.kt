package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName
import com.jalberix.bravaro.data.model.item.Point

/**
 * An interval of the trips detector: state 1 = moving (a trip), 0 = parked; distance in the
 * user's units, speeds as whole numbers, duration in seconds.
 */
data class Trip(
    @SerializedName("from") val from: Point? = null,
    @SerializedName("to") val to: Point? = null,
    @SerializedName("state") val state: Int? = null,
    @SerializedName("duration") val duration: Long? = null,
    @SerializedName("distance") val distance: Double? = null,
    @SerializedName("max_speed") val maxSpeed: Int? = null,
    @SerializedName("avg_speed") val avgSpeed: Int? = null
)

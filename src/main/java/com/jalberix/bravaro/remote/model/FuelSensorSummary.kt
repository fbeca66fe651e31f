package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A fuel sensor's summary over an interval: consumed, filled and stolen fuel, and the level at its
 * start and end.
 */
data class FuelSensorSummary(
    @SerializedName("consumed") val consumed: Double? = null,
    @SerializedName("filled") val filled: Double? = null,
    @SerializedName("theft") val theft: Double? = null,
    @SerializedName("level_start") val levelStart: Double? = null,
    @SerializedName("level_end") val levelEnd: Double? = null
)
